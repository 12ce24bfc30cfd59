/*
 * Robolectric tests that drive the quiz list and the quiz screen against the event server that
 * AppTest starts for each test. In the first test a signed-in user opens the first quiz from the
 * list and answers its two questions, one right and one wrong. The finished quiz is then handed
 * back to the list, which shows it as answered and no longer opens it. Other tests open a quiz by
 * id and check the ways a quiz closes: already answered, unknown id, no extras at all, or no
 * questions. Small helpers read a row's icon resource, tap an answer once answers are drawn, and
 * read a text view.
 */
package br.com.beltebex.project.Activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.Classes.Quiz;
import br.com.beltebex.project.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizzesActivityTest extends AppTest {

    /**
     * Reads the resource id that the row's image was created from, through Robolectric's drawable
     * shadow. position is a child index among drawn rows, not an adapter position.
     */
    private static int icon(RecyclerView list, int position) {
        return shadowOf(((ImageView) list.getChildAt(position).findViewById(R.id.img_perfil)).getDrawable()).getCreatedFromResId();
    }

    private static void answer(QuizActivity quiz, int position) throws Exception {
        final RecyclerView answers = quiz.findViewById(R.id.rv_respostas);
        // The answer rows are filled in after the quiz loads, so the test waits for them first.
        // getChildAt would give null before then, and the click would fail.
        waitFor(() -> answers.getChildCount() > 0);
        answers.getChildAt(position).performClick();
    }

    private static String text(QuizActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    @Test
    public void quizAnsweredQuestionByQuestionThenTheListRefreshed() throws Exception {
        signIn("joao@exemplo.com.br");
        QuizzesActivity quizzes = Robolectric.buildActivity(QuizzesActivity.class).setup().get();
        final RecyclerView list = quizzes.findViewById(R.id.rv_expositores);
        // The adapter is set only once the quizzes request answers. Without this wait, texts(list)
        // would read an empty list.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Quiz da abertura\n10 pontos\nQuiz do Banco Futuro\n15 pontos\n", texts(list));
        assertEquals(R.drawable.ico_enquete, icon(list, 0));

        list.getChildAt(0).performClick();
        // The started intent is kept so it can build the quiz screen now and be handed back as the
        // finished request later.
        Intent next = shadowOf(quizzes).getNextStartedActivity();
        final QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, next).setup().get();
        assertEquals("Em que cidade acontece o congresso?", text(quiz, R.id.tv_pergunta));
        assertEquals("1 / 2", text(quiz, R.id.tv_pages));
        answer(quiz, 0);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.modal_correct).getVisibility());
        assertEquals("+10pts", text(quiz, R.id.tv_correct_pontos));
        assertEquals("Você acertou 1 de 2 perguntas.", text(quiz, R.id.tv_correct_text));
        // 130 is João's 120 seed points (the ranking test shows 120) plus the 10 the modal
        // announces. The write lands on the server's thread, hence the wait.
        waitFor(() -> account("joao@exemplo.com.br").get("points").getAsInt() == 130);

        quiz.findViewById(R.id.bt_correct_close_modal).performClick();
        assertEquals("Quantos dias dura o evento?", text(quiz, R.id.tv_pergunta));
        assertEquals("2 / 2", text(quiz, R.id.tv_pages));
        assertEquals(View.GONE, quiz.findViewById(R.id.modal_correct).getVisibility());
        answer(quiz, 0);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.modal_incorrect).getVisibility());
        // The test waits for both answers to reach the server before reading points. Otherwise the
        // unchanged 130 could be read before a late write lands.
        waitFor(() -> server.answers.size() == 2);
        assertEquals(130, account("joao@exemplo.com.br").get("points").getAsInt());
        quiz.findViewById(R.id.bt_incorrect_close_modal).performClick();
        assertTrue(quiz.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());

        // Robolectric does not deliver activity results by itself. Handing RESULT_OK back here is
        // what makes the list reload.
        shadowOf(quizzes).receiveResult(next, Activity.RESULT_OK, null);
        waitFor(() -> icon(list, 0) == R.drawable.ico_quiz_wrong);
        list.getChildAt(0).performClick();
        // Once a quiz is answered, tapping its row starts no screen.
        assertNull(shadowOf(quizzes).getNextStartedActivity());
    }

    @Test
    public void quizById() throws Exception {
        signIn("joao@exemplo.com.br");
        // Only the id travels, as the string extra "quiz_id", so the screen must fetch the quiz
        // before showing its first question.
        Intent byId = new Intent(context, QuizActivity.class).putExtra("quiz_id", "2");
        final QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, byId).setup().get();
        waitFor(() -> text(quiz, R.id.tv_pergunta).equals("Qual é o patrocinador ouro do congresso?"));
        assertEquals("Quiz do Banco Futuro", text(quiz, R.id.tv_title));
        // The spinner must be hidden once the fetched quiz is shown.
        assertEquals(View.GONE, quiz.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void quizAlreadyAnsweredUnknownOrMissingCloses() throws Exception {
        signIn("joao@exemplo.com.br");
        // Planting an answer row for user 2, quiz 2, question 3 makes quiz 2 open as already
        // answered.
        JsonObject answered = new JsonObject();
        answered.addProperty("user_id", 2);
        answered.addProperty("quiz_id", 2);
        answered.addProperty("question_id", 3);
        answered.addProperty("correct", true);
        server.answers.add(answered);
        final QuizActivity done = Robolectric.buildActivity(QuizActivity.class,
                new Intent(context, QuizActivity.class).putExtra("quiz_id", "2")).setup().get();
        // The screen learns the quiz was answered only after its request returns, so finishing is
        // waited for rather than asserted at once.
        waitFor(done::isFinishing);
        assertEquals("Você já respondeu a esse QUIZ", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());

        final QuizActivity unknown = Robolectric.buildActivity(QuizActivity.class,
                new Intent(context, QuizActivity.class).putExtra("quiz_id", "9")).setup().get();
        // For the unknown id 9 only the toast and the hidden spinner are checked, not whether the
        // screen finishes.
        waitForToast("Não foi possível abrir o QUIZ");
        assertEquals(View.GONE, unknown.findViewById(R.id.progress_bar).getVisibility());

        // With no extras the screen finishes during setup, so no wait is needed.
        QuizActivity none = Robolectric.buildActivity(QuizActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());

        // A Quiz handed over whole, with a title but no questions, also closes at once.
        Quiz empty = new Quiz();
        empty.Titulo = "Quiz sem perguntas";
        assertTrue(Robolectric.buildActivity(QuizActivity.class,
                new Intent(context, QuizActivity.class).putExtra("quiz", empty)).setup().get().isFinishing());
    }
}
