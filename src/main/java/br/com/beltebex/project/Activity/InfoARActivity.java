/*
 * Stand-in for the augmented-reality screen (drawer item 11). The AR engine it would show is not
 * part of this build; this plain drawer screen only says so, so that the menu item opens.
 */
package br.com.beltebex.project.Activity;

import android.os.Bundle;

import br.com.beltebex.project.R;

public class InfoARActivity extends AppBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_info_ar);
    }
}
