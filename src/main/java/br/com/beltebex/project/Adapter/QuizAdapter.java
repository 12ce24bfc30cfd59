/*
 * Shows a list of Quiz objects, each with its title, a points label and a status icon. The
 * constructor keeps the caller's list and gets a LayoutInflater from the context.
 * onCreateViewHolder inflates item_quiz rows, and onBindViewHolder fills them. It picks the icon
 * from the quiz's answered and correct flags. Clicks are sent to the listener set through
 * setmAdapterOnClickListener, with the row position. getQuiz maps that position back to the Quiz.
 */
package br.com.beltebex.project.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Quiz;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;

import java.util.List;

/**
 * Adapter da lista de quizes
 */
public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.UsuarioViewHolder> {

    public LayoutInflater mInflater;
    public Context mContext;
    /**
     * The caller's list is used directly. Any change to it must be followed by a notify call so
     * the rows update.
     */
    public List<Quiz> mList;

    private AdapterOnClickListener mAdapterOnClickListener;

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public QuizAdapter(Context context, List<Quiz> quizzes) {
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mList = quizzes;
        this.mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public UsuarioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_quiz, parent, false);
        return new UsuarioViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(UsuarioViewHolder holder, int position) {
        Quiz quiz = mList.get(position);

        // The points label is the number followed by " pontos". For example, Pontos 10 becomes "10
        // pontos".
        String txtPontos = String.valueOf(quiz.Pontos) + " pontos";

        holder.tv_titulo.setText(quiz.Titulo);
        holder.tv_pontos.setText(txtPontos);

        // The icon checks are ordered. If Respondido and RespondidoCorreto are both true, the row
        // shows ico_quiz_right. If Respondido is true alone, it shows ico_quiz_wrong. If the quiz
        // is unanswered, it always shows ico_enquete, whatever RespondidoCorreto holds. Each
        // branch sets a drawable, so a recycled row never keeps an old icon.
        if (quiz.Respondido && quiz.RespondidoCorreto)
            holder.img_icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ico_quiz_right));
        else if (quiz.Respondido)
            holder.img_icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ico_quiz_wrong));
        else
            holder.img_icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ico_enquete));
    }

    public Quiz getQuiz(int position) {
        // The position must be in range, or List.get throws.
        return (mList.get(position));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class UsuarioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_titulo;
        public TextView tv_pontos;
        public ImageView img_icon;

        public UsuarioViewHolder(View itemView) {
            super(itemView);

            tv_titulo = (TextView) itemView.findViewById(R.id.tv_titulo);
            tv_pontos = (TextView) itemView.findViewById(R.id.tv_pontos);
            // The status icon lives in the view with the img_perfil id inside item_quiz.
            img_icon = (ImageView) itemView.findViewById(R.id.img_perfil);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener gets the clicked row view and its position at the moment of the click.
            if (mAdapterOnClickListener != null) mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
        }
    }
}
