/*
 * Builds a three-tab participants screen whose tabs are all users, contacts and requests, in that
 * order. onCreate adds the tabs. Only when Authentication returns a signed-in user does it attach
 * a PagerAdapter to the ViewPager. The pager and tabs are linked both ways: a page-change listener
 * updates the tab, and a tab-selected listener moves the pager. An intent extra "request" set to
 * true preselects the third tab.
 */
package br.com.beltebex.project.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;

import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.R;
import br.com.beltebex.project.TabFragment.Amigos_tab_Fragment;
import br.com.beltebex.project.TabFragment.Solicitacoes_tab_Fragment;
import br.com.beltebex.project.TabFragment.Usuarios_tab_Fragment;

import java.util.List;

public class ParticipantesActivity extends AppBaseActivity{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Usuario mUsuario;
    private SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_tab_layout);

        mUsuario = Authentication.getAuthenticated(this);

        ShowProgressBar();

        tabLayout = findViewById(R.id.tab_layout);
        TabLayout.Tab tabItem1 = tabLayout.newTab();
        TabLayout.Tab tabItem2 = tabLayout.newTab();
        TabLayout.Tab tabItem3 = tabLayout.newTab();

        tabItem1.setText(R.string.todos);
        tabItem2.setText(R.string.contatos);
        tabItem3.setText(R.string.solicitacoes);

        tabLayout.addTab(tabItem1);
        tabLayout.addTab(tabItem2);
        tabLayout.addTab(tabItem3);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = findViewById(R.id.tab_pager);

        // With no authenticated user, no adapter is attached, so the tabs appear but the pager has
        // no pages.
        if(mUsuario != null)
            CreateAdapterTab();

        if(getIntent().getBooleanExtra("request", false)){
            // Index 2 is the solicitacoes tab, matching case 2 in getItem. Selecting it moves the
            // pager only if CreateAdapterTab ran, because the tab listener is registered there.
            tabLayout.getTabAt(2).select();
        }

    }

    private void CreateAdapterTab(){
        // The page count is taken from the tab count, three here, so getItem's cases 0 to 2 cover
        // every page.
        PagerAdapter mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        // Turns off saving this pager's state when its parent saves its view hierarchy.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(mPagerAdapter);
        // Keeps the selected tab in step with swipes. The tab listener below handles the opposite
        // direction.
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

    /**
     * FragmentStatePagerAdapter asks getItem for a fragment whenever a page is needed. getCount
     * must not exceed the number of cases getItem handles.
     */
    class PagerAdapter extends FragmentStatePagerAdapter{
        int mNumOfTabs;
        List<Usuario> mList;

        public PagerAdapter(FragmentManager fm, int NumOfTabs)
        {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            // The case order must match the order in which the tabs were added in onCreate, or a
            // tab would show another tab's fragment.
            switch (position) {
                case 0:
                    return Usuarios_tab_Fragment.newInstance();
                case 1:
                    return Amigos_tab_Fragment.newInstance();
                case 2:
                    return Solicitacoes_tab_Fragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

}
