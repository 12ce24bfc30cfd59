/*
 * Runs a quiz one question at a time, using the quiz passed as an extra or fetching it by id.
 * CreateQuestion draws the question at index page and lists its answers. When the user taps an
 * answer, correct ones are counted, the correct or incorrect modal is shown, and the choice is
 * posted to the server. Closing either modal calls nextQuestion, which moves page on and either
 * draws the next question or finishes with RESULT_OK. mQuiz must be set before any of these steps
 * run, and page and corrects carry progress between them.
 */
package br.com.beltebex.project.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.beltebex.project.API.Quiz_API;
import br.com.beltebex.project.Adapter.RespostaQuizAdapter;
import br.com.beltebex.project.Classes.QuestaoQuiz;
import br.com.beltebex.project.Classes.Quiz;
import br.com.beltebex.project.Classes.RespostaQuiz;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.POJO.Resposta;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizActivity extends BaseActivity implements AdapterOnClickListener{

    /**
     * mTitle and mPergunta are looked up again on every CreateQuestion call rather than once in
     * onCreate.
     */
    private TextView mTitle, mPergunta, mPages;
    private ImageView mLogo;

    private Quiz mQuiz;
    private String mQuizId;

    private RespostaQuizAdapter mAdapter;
    private RecyclerView mRecycler;
    /**
     * page is the zero-based index into mQuiz.Questoes of the question on screen. corrects counts
     * correct answers picked so far and is only used in the correct-answer modal text.
     */
    private int page = 0,  corrects = 0;

    private LinearLayout mProgressBar;

    /**
     * Overlays shown after an answer is picked; they are hidden again in nextQuestion.
     */
    private FrameLayout modal_correct_view;
    private FrameLayout modal_incorrect_view;

    private TextView modal_correct_points, modal_correct_text;
    private Button modal_correct_button, modal_incorrect_button;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_quiz;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mProgressBar = (LinearLayout) findViewById(R.id.progress_bar);
        mLogo = (ImageView) findViewById(R.id.img_logo);
        mPages = (TextView) findViewById(R.id.tv_pages);
        modal_correct_view = (FrameLayout) findViewById(R.id.modal_correct);
        modal_correct_points = (TextView) findViewById(R.id.tv_correct_pontos);
        modal_correct_text = (TextView) findViewById(R.id.tv_correct_text);

        modal_correct_button = (Button) findViewById(R.id.bt_correct_close_modal);
        modal_incorrect_view = (FrameLayout) findViewById(R.id.modal_incorrect);
        modal_incorrect_button = (Button) findViewById(R.id.bt_incorrect_close_modal);

        // One listener serves both close buttons, so whichever result was shown, closing it moves
        // to the next question.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextQuestion();
            }
        };

        modal_correct_button.setOnClickListener(listener);
        modal_incorrect_button.setOnClickListener(listener);

        // A passed Quiz object wins. The "quiz_id" extra is only used when no object was passed.
        mQuiz = (Quiz) getIntent().getSerializableExtra("quiz");
        mQuizId = getIntent().getStringExtra("quiz_id");

        // A passed quiz is drawn at once with no network call.
        if(mQuiz != null) {
            setActionBarTitle(mQuiz.Titulo);
            if(mQuiz.Patrocinador != null) {
                mLogo.setVisibility(View.VISIBLE);
                ImageUtils.LoadImageByUrl(getBaseContext(), mQuiz.Patrocinador.Logo, mLogo);
            }
            CreateQuestion();
        } else if(mQuizId != null && !mQuizId.isEmpty()) {
            // The progress overlay stays up until the callback hides it on success, error or
            // failure.
            mProgressBar.setVisibility(View.VISIBLE);
            ServiceGenerator.retrofit().create(Quiz_API.class)
                    .GetById(ServiceGenerator.getHeaders(getBaseContext()), mQuizId)
                    .enqueue(new Callback<Quiz>() {
                        @Override
                        public void onResponse(Call<Quiz> call, Response<Quiz> response) {
                            if(response != null && response.isSuccessful() && QuizActivity.this != null) {
                                mQuiz = response.body();
                                setActionBarTitle(mQuiz.Titulo);

                                // The logo loads only when the sponsor has a non-empty logo URL.
                                if(mQuiz.Patrocinador != null &&
                                        mQuiz.Patrocinador.Logo != null
                                        && !mQuiz.Patrocinador.Logo.isEmpty())
                                    ImageUtils.LoadImageByUrl(QuizActivity.this, mQuiz.Patrocinador.Logo, mLogo);

                                // A quiz already answered shows a toast and closes with RESULT_OK.
                                if(mQuiz.Respondido) {
                                    Toast.makeText(getBaseContext(), "Você já respondeu a esse QUIZ", Toast.LENGTH_LONG).show();
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }

                                setActionBarTitle(mQuiz.Titulo);
                                CreateQuestion();

                                mProgressBar.setVisibility(View.GONE);


                            } else {
                                // On an error response the overlay is hidden and a toast shown. No
                                // question is drawn.
                                mProgressBar.setVisibility(View.GONE);
                                Toast.makeText(getBaseContext(), "Não foi possível abrir o QUIZ", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Quiz> call, Throwable t) {
                            mProgressBar.setVisibility(View.GONE);
                            Toast.makeText(getBaseContext(), "Não foi possível abrir o QUIZ", Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            // With neither extra the screen closes at once with RESULT_OK, which makes
            // QuizzesActivity reload its list.
            setResult(Activity.RESULT_OK);
            finish();
        }

    }


    /**
     * Draws the question at page. A null or empty question list finishes the screen without
     * setting a result, so the caller gets the default RESULT_CANCELED. A new adapter is built for
     * every question.
     */
    private void CreateQuestion() {

        if(mQuiz.Questoes == null || mQuiz.Questoes.size() <= 0) {
            finish();
            return;
        }

        // Example: page 0 of a 5-question quiz shows "1 / 5".
        String texto = String.valueOf(page + 1) + " / " + String.valueOf(mQuiz.Questoes.size());
        mPages.setText(texto);

        QuestaoQuiz questao = mQuiz.Questoes.get(page);
        mTitle = (TextView) findViewById(R.id.tv_title);

        mPergunta = (TextView) findViewById(R.id.tv_pergunta);

        mTitle.setText(mQuiz.Titulo);
        mPergunta.setText(questao.Titulo);

        // This activity is registered as the click listener, so the position given to
        // onAdapterOnClickListener refers to this question's answers.
        mAdapter = new RespostaQuizAdapter(QuizActivity.this, questao.Respostas);
        mAdapter.setmAdapterOnClickListener(this);

        RecyclerView.LayoutManager mLayout = new LinearLayoutManager(QuizActivity.this, LinearLayoutManager.VERTICAL, false);

        mRecycler = (RecyclerView) findViewById(R.id.rv_respostas);
        mRecycler.setLayoutManager(mLayout);
        mRecycler.setHasFixedSize(true);
        mRecycler.setAdapter(mAdapter);
    }


    public boolean onOptionsItemSelected(MenuItem item) {

        // RESULT_CANCELED is set before leaving, so QuizzesActivity does not reload its list.
        if(item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onAdapterOnClickListener(View view, int position) {
        // Looks up the tapped answer in the current question's adapter.
        RespostaQuiz resposta = mAdapter.getResposta(position);

        // Example: a second correct answer in a 4-question quiz shows "Você acertou 2 de 4
        // perguntas.". The points label always shows the quiz-wide mQuiz.Pontos.
        if(resposta.Correta) {
            corrects++;
            String texto = "Você acertou " + String.valueOf(corrects) + " de "
                    + String.valueOf(mQuiz.Questoes.size())+ " perguntas.";

            modal_correct_text.setText(texto);
            modal_correct_view.setVisibility(View.VISIBLE);
            modal_correct_points.setText("+" + String.valueOf(mQuiz.Pontos) + "pts");
        } else {
            modal_incorrect_view.setVisibility(View.VISIBLE);
        }

        // The choice is sent whether it was right or wrong. A successful reply is ignored, and a
        // network failure closes the screen.
        Quiz_API api = ServiceGenerator.retrofit(Resposta.class).create(Quiz_API.class);
        Resposta resp = new Resposta();
        // The server gets the answer's Id as a string under choice_id.
        resp.choice_id = String.valueOf(resposta.Id);
        api.Answers(ServiceGenerator.getHeaders(QuizActivity.this), resp)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {

                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        finish();
                    }
                });
    }

    /**
     * Called only from the modal buttons, after an answer has been shown. Example: with 3
     * questions, closing the modal on page 2 makes page 3, which is not below 3, so the screen
     * finishes with RESULT_OK.
     */
    private void nextQuestion() {
        page++;
        modal_correct_view.setVisibility(View.GONE);
        modal_incorrect_view.setVisibility(View.GONE);

        if(page < mQuiz.Questoes.size())
            CreateQuestion();
        else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
