/*
 * Fetches posts with Publicacao_API.GetPosts and shows them in a Perfil_tab_feed fragment placed
 * into rv_feed. The request is enqueued from onCreate while the progress bar is showing. On a
 * successful response with a non-null body, the fragment is built from the posts, the
 * authenticated user's AllowFeed flag and true, and is then swapped in through replaceFragment. An
 * error status leaves rv_feed as it was. A network failure also shows the throwable's localized
 * message as a toast. The progress bar is hidden in every case.
 */
package br.com.beltebex.project.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import br.com.beltebex.project.API.Publicacao_API;
import br.com.beltebex.project.Classes.Publicacao;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.R;
import br.com.beltebex.project.TabFragment.Perfil_tab_feed;
import br.com.beltebex.project.Utils.ServiceGenerator;

import java.util.List;

import retrofit2.Callback;

public class FeedActivity extends AppBaseActivity{
    private View vw;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_feed);

        ShowProgressBar();

        ServiceGenerator.retrofit(Publicacao.class)
                .create(Publicacao_API.class)
                .GetPosts(ServiceGenerator.getHeaders(this), 1)
                .enqueue(new Callback<List<Publicacao>>() {
                    @Override
                    public void onResponse(retrofit2.Call<List<Publicacao>> call, retrofit2.Response<List<Publicacao>> response) {
                        List<Publicacao> posts = response.body();

                        // Both checks are needed, because a successful status can still carry an
                        // empty body; this way Perfil_tab_feed is only given an actual list.
                        if (response.isSuccessful() && posts != null){
                            Fragment perfil_tab_feed = Perfil_tab_feed.newInstance(posts, Authentication.getAuthenticated(FeedActivity.this).AllowFeed , true);
                            replaceFragment(perfil_tab_feed);
                        }
                        HiddenProgressBar();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<List<Publicacao>> call, Throwable t) {
                        HiddenProgressBar();
                        Toast.makeText(FeedActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Replaces whatever rv_feed holds, such as the fragment restored when the activity is re-created.
     */
    protected void replaceFragment(Fragment fg) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        ft.replace(R.id.rv_feed, fg);
        // The response can arrive after the activity's state has been saved, and a plain commit
        // throws at that point. This commit goes through instead, and the change may be lost if
        // the activity is later restored.
        ft.commitAllowingStateLoss();
    }
}
