/*
 * Callback for a tap in a section row, with its position and bound object.
 */
package br.com.beltebex.project.Interface;

import android.view.View;

public interface SectionOnClickListener {
    void onAdapterOnClickListener(View view, int position, Object obj);
}
