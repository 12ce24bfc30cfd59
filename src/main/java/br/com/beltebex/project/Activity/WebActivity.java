package br.com.beltebex.project.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import br.com.beltebex.project.Fragments.WebFragment;
import br.com.beltebex.project.R;

/**
 * Drawer screen showing one web page, given by the "url" and "title" extras, in a WebFragment.
 */
public class WebActivity extends AppBaseActivity {

    public static void startActivity(Activity a, String url, String title) {
        Intent i = new Intent(a, WebActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        a.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_web);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.layout_fragment, WebFragment.newInstance(getIntent().getStringExtra("url"), getIntent().getStringExtra("title")));
            ft.commit();
        }
    }
}
