/*
 * Profile-free main screen that hosts a navigation drawer, a toolbar search box and a fragment
 * container, and fills the drawer header from the server. setContentsHeader starts two independent
 * asynchronous requests: a ranking request, whose result is stored and then shown in the header,
 * and an authenticated-user request, whose result replaces the stored user. It runs in onCreate,
 * whenever a fragment is swapped in without the back stack, and after a successful QR code result.
 * QR code results come back through onActivityResult and either open PontuacaoActivity with the
 * returned intent or show a toast.
 */
package br.com.beltebex.project.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.beltebex.project.API.Ranking_API;
import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.Classes.Ranking;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code checked in onActivityResult; the same value is also compared with the result
     * code, where it means the QR code was already used to score points.
     */
    private static int QRCODE = 1970;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationView mNavigation;
    private ImageView mMainBackground;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMainBackground = (ImageView) findViewById(R.id.main_background);
        mNavigation     = (NavigationView) findViewById(R.id.nav_view);
        mDrawerLayout   = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle   = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open, R.string.close);
        mToolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_access_time_black_24dp));

        // Context.getColor(int) exists only from API 23 (M), so older devices read the color
        // through Resources instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.branco));
        }else{
            mDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.branco));
        }
        // Runs after mNavigation is assigned, because setContentsHeader does nothing while
        // mNavigation is null.
        setContentsHeader();

        // Scale the background image to the screen width
        Matrix matrix = mMainBackground.getImageMatrix();
        // Uniform scale so the image width matches the screen width, e.g. a 720 px wide drawable
        // on a 1080 px screen gives 1080 / 720 = 1.5 on both axes, keeping the aspect ratio.
        float imageWidth = mMainBackground.getDrawable().getIntrinsicWidth();
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float scaleRatio = screenWidth / imageWidth;
        matrix.postScale(scaleRatio, scaleRatio);
        mMainBackground.setImageMatrix(matrix);

        mNavigation.setNavigationItemSelectedListener(this);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Aligns the toolbar icon with the drawer's current open or closed state once the toggle
        // is registered as a listener.
        mDrawerToggle.syncState();


        Authentication.getAuthenticated(getBaseContext());

    }

    /**
     * Refreshes the header, then swaps the fragment without adding to the back stack, so Back
     * leaves the activity instead of returning to the previous fragment.
     */
    protected void replaceFragment(Fragment fragment) {
        setContentsHeader();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.layout_fragment, fragment);
        transaction.commit();
    }

    /**
     * Same swap, but pushed on the back stack under a null name, so Back pops it and restores the
     * previous fragment; the header is not refreshed here.
     */
    protected void replaceFragmentWithBack(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.layout_fragment, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Returning false tells NavigationView not to show the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint("Digite o nome da pessoa");
        // Reaches the SearchView's inner text field through the appcompat id to set its font to 16
        // (setTextSize with no unit uses sp).
        EditText txtSearch = ((EditText)searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text));
        txtSearch.setTextSize(16);
        // Binds the search box to the searchable configuration of this activity's component, so
        // submitted queries are delivered through SearchManager.
        searchView.setSearchableInfo(((SearchManager) getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == QRCODE) {
            if (resultCode == RESULT_OK) {
                setContentsHeader();
                // Reuses the returned intent, with all its extras, and only retargets it to
                // PontuacaoActivity.
                intent.setClass(this, PontuacaoActivity.class);
                startActivity(intent);
            }else if (resultCode == QRCODE){
                Toast.makeText(this, "Você já pontuou utilizando esse QRCode.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the drawer icon and opens or closes the drawer; other items
        // go to the base class.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * The two requests complete in no fixed order, so the header may be drawn from the user stored
     * before the second request finishes. Both onFailure handlers do nothing, leaving the header
     * as it was.
     */
    public void setContentsHeader(){
        if (mNavigation != null) {
            final Retrofit retrofit = ServiceGenerator.retrofit();

            retrofit.create(Ranking_API.class).GetMyRanking(ServiceGenerator.getHeaders(this)).enqueue(new Callback<Ranking>() {
                @Override
                public void onResponse(Call<Ranking> call, Response<Ranking> response) {
                    if (response.isSuccessful()) {
                        Ranking ranking = response.body();
                        // Points are written into stored data before the user is read back below,
                        // so the header shows what this call just saved.
                        Authentication.SetPoints(getBaseContext(), ranking);

                        // Atualiza os dados da tela
                        if (mNavigation.getHeaderView(0) != null) {
                            View view = mNavigation.getHeaderView(0);

                            ImageView mImagePerfil = (ImageView) view.findViewById(R.id.img_perfil);
                            TextView mNome = (TextView) view.findViewById(R.id.tv_nome);
                            TextView mPontos = (TextView) view.findViewById(R.id.tv_pontos);
                            TextView mRanking = (TextView) view.findViewById(R.id.tv_ranking);

                            Usuario user = Authentication.getAuthenticated(MainActivity.this);

                            ImageUtils.LoadImageByUrl(MainActivity.this, user.Avatar, mImagePerfil);
                            mNome.setText(user.Nome);
                            mPontos.setText(String.valueOf(user.Pontos));
                            // Appends a degree-like ordinal mark, e.g. ranking 3 is shown as "3˚".
                            mRanking.setText(String.valueOf(user.Ranking) + "˚");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Ranking> call, Throwable t) {
                }
            });


            retrofit.create(Usuario_API.class).GetUserAuthenticated(ServiceGenerator.getHeaders(this)).enqueue(new Callback<Usuario>() {
                @Override
                public void onResponse(Call<Usuario> call, Response<Usuario> response) {
                    if (response.isSuccessful()) {
                        // The saved user is what the next header refresh reads.
                        Authentication.setAuthenticated(MainActivity.this, response.body());
                    }
                }

                @Override
                public void onFailure(Call<Usuario> call, Throwable t) { }
            });
        }

    }
}
