/*
 * Builds a tabbed agenda screen whose tabs come from the server. onCreate calls RefreshList, which
 * shows a progress bar and asks Agenda_API.GetCategory for the categories of the menu key. When
 * the response succeeds, each category becomes one tab. CreateAdapterTab then attaches a pager
 * with one AgendaFragment per tab, built from that category's id and the search text. mMenuAgenda
 * is written in the response callback and read by PagerAdapter.getItem, so the adapter is only
 * created after it is set.
 */
package br.com.beltebex.project.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import br.com.beltebex.project.API.Agenda_API;
import br.com.beltebex.project.Classes.Agenda;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.Fragments.AgendaFragment;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.POJO.CategoriaAgenda;
import br.com.beltebex.project.POJO.MenuAgenda;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgendaControllerActivity extends AppBaseActivity {

    /**
     * Key sent with GetCategory to choose which set of categories the server returns.
     */
    public String menu = "itemAgenda01";

    private ViewPager viewPager;
    private PagerAdapter mAdapter;
    private TabLayout tabLayout;
    private MenuAgenda mMenuAgenda;

    /**
     * Passed to every AgendaFragment created by the pager; it stays empty in this class.
     */
    private String search = "";
    private int page = 1;
    private Usuario mUsuario;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_tab_layout);
        mUsuario = Authentication.getAuthenticated(this);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);

        RefreshList();
    }


    private void RefreshList(){

        ShowProgressBar();

        // Clears old tabs first, because the tab count later sets the number of pager pages.
        tabLayout.removeAllTabs();

        final Agenda_API api = ServiceGenerator
                .retrofit(Agenda.class)
                .create(Agenda_API.class);

        // Sends the headers built by ServiceGenerator.getHeaders with the request, which runs
        // asynchronously via enqueue.
        Call<MenuAgenda> call = api.GetCategory(ServiceGenerator.getHeaders(this),menu);
        call.enqueue(new Callback<MenuAgenda>() {
            @Override
            public void onResponse(Call<MenuAgenda> call, Response<MenuAgenda> response) {

                HiddenProgressBar();

                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

                // On an unsuccessful response no tabs or adapter are created; the progress bar has
                // already been hidden above.
                if (response.isSuccessful()){
                    mMenuAgenda = response.body();

                    // Tabs are added in response order, and getItem indexes categories by the same
                    // position, so tab n shows category n.
                    for (CategoriaAgenda cat : mMenuAgenda.categories){
                        tabLayout.addTab(tabLayout.newTab().setText(cat.title));
                    }

                    // Must follow the tab loop, because the adapter's page count is read from
                    // tabLayout.getTabCount().
                    CreateAdapterTab();
                    viewPager = (ViewPager) findViewById(R.id.tab_pager);

                    // setBackground exists from API 16; older devices use setBackgroundDrawable
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        viewPager.setBackground(getResources().getDrawable(R.drawable.bg_infos_gray));
                    }
                    else{
                        viewPager.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_infos_gray));
                    }
                }
            }

            @Override
            public void onFailure(Call<MenuAgenda> call, Throwable t) {

                // On a network failure only the progress bar is hidden, so the screen stays
                // without tabs.
                HiddenProgressBar();

            }
        });
    }

    /**
     * Pager adapter whose page count is fixed when it is built; FragmentStatePagerAdapter creates
     * fragments through getItem.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {

        int mNumOfTabs;
        private Map<Integer, LinkedHashMap<String, List<Agenda>>> mList;

        public PagerAdapter(final FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
            this.mList = new HashMap<>();
        }

        @Override
        public Fragment getItem(int position) {
            // Creates the page for a position from the category at that index and the current
            // search text.
            return AgendaFragment.newInstance(mMenuAgenda.categories.get(position).id,search);
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

    }

    private void CreateAdapterTab(){
        mAdapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        // Keeps the pager from saving or restoring its state with the activity's view hierarchy,
        // so after recreation pages come from the new request made in onCreate.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(mAdapter);

        // Swiping pages updates the selected tab, and the tab listener below moves the pager when
        // a tab is tapped, keeping both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
