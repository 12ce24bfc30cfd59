/*
 * Fills the about screen with the app name from resources and the versionName that the package
 * manager reports for this app's own package, inside the BaseActivity toolbar layout.
 */
package br.com.beltebex.project.Activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import br.com.beltebex.project.R;

/**
 * About the app: its name and the installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.tv_nome)).setText(R.string.app_name);

        // Stays empty if the package lookup fails, so the label then shows only the prefix.
        String versao = "";
        try {
            versao = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_versao)).setText("Versão " + versao);
    }
}
