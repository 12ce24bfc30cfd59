/*
 * Lists quizzes fetched from the server and opens QuizActivity for a tapped quiz that has not been
 * answered yet. When that screen returns RESULT_OK, the list is fetched again and placed into the
 * same adapter. mAdapter exists only after the first successful fetch.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.beltebex.project.API.Quiz_API;
import br.com.beltebex.project.Adapter.QuizAdapter;
import br.com.beltebex.project.Classes.Quiz;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizzesActivity extends AppBaseActivity implements AdapterOnClickListener{

    private QuizAdapter mAdapter;
    private RecyclerView mRecycler;
    private List<Quiz> mList;

    /**
     * Request code that onActivityResult uses to recognise the QuizActivity result.
     */
    private static int REQUEST_QUIZ = 1998;


    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the activity_expositores layout and its rv_expositores list to show quizzes.
        super.setContentView(R.layout.activity_expositores);

        // The progress indicator is hidden on both the success and failure callbacks.
        ShowProgressBar();

        mRecycler = (RecyclerView) findViewById(R.id.rv_expositores);

        RecyclerView.LayoutManager mLayout = new LinearLayoutManager(QuizzesActivity.this, LinearLayoutManager.VERTICAL, false);

        mRecycler.setLayoutManager(mLayout);
        mRecycler.setHasFixedSize(true);

        ServiceGenerator.retrofit().create(Quiz_API.class)
                .GetAllQuiz(ServiceGenerator.getHeaders(QuizzesActivity.this))
                .enqueue(new Callback<List<Quiz>>() {
                    @Override
                    public void onResponse(Call<List<Quiz>> call, Response<List<Quiz>> response) {

                        // On an error response no adapter is set, so the list stays empty and only
                        // the progress indicator is hidden.
                        if(response.isSuccessful()) {
                            mList = response.body();
                            mAdapter = new QuizAdapter(QuizzesActivity.this, mList);
                            mAdapter.setmAdapterOnClickListener(QuizzesActivity.this);
                            mRecycler.setAdapter(mAdapter);
                        }

                        HiddenProgressBar();
                    }

                    @Override
                    public void onFailure(Call<List<Quiz>> call, Throwable t) {
                        HiddenProgressBar();
                    }
                });

    }


    @Override
    public void onAdapterOnClickListener(View view, int position) {

        Quiz quiz = mAdapter.getQuiz(position);

        // Taps on answered quizzes are ignored. The whole Quiz is passed as a serializable extra,
        // so QuizActivity draws it without fetching it again.
        if(!quiz.Respondido) {
            Intent mIntent = new Intent(QuizzesActivity.this, QuizActivity.class);
            mIntent.putExtra("quiz", quiz);
            startActivityForResult(mIntent, REQUEST_QUIZ);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload. The home button in QuizActivity sets RESULT_CANCELED
        // and leaves the list untouched.
        if(requestCode == REQUEST_QUIZ &&  resultCode == RESULT_OK) {
            ServiceGenerator.retrofit().create(Quiz_API.class)
                    .GetAllQuiz(ServiceGenerator.getHeaders(QuizzesActivity.this))
                    .enqueue(new Callback<List<Quiz>>() {
                        @Override
                        public void onResponse(Call<List<Quiz>> call, Response<List<Quiz>> response) {
                            if(response.isSuccessful()) {
                                mList = response.body();
                                // The adapter's list field is swapped and the adapter notified
                                // rather than rebuilt, so its click listener stays in place.
                                mAdapter.mList = mList;
                                mAdapter.notifyDataSetChanged();
                            }

                            HiddenProgressBar();
                        }

                        @Override
                        public void onFailure(Call<List<Quiz>> call, Throwable t) {
                            HiddenProgressBar();
                        }
                    });
        }
    }
}
