/*
 * Shows the answer options of a quiz as a list of buttons, each labeled with the answer's
 * Sentenca. The constructor keeps the caller's list and gets a LayoutInflater from the context. It
 * stores no Context, because binding only sets text. Each item_quiz_resposta row is itself the
 * button. Pressing it sends the button and its position to the listener set through
 * setmAdapterOnClickListener.
 */
package br.com.beltebex.project.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.beltebex.project.Classes.RespostaQuiz;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;

import java.util.List;

public class RespostaQuizAdapter extends RecyclerView.Adapter<RespostaQuizAdapter.UsuarioViewHolder> {

    public LayoutInflater mInflater;
    /**
     * The caller's list is held by reference, so the caller must notify the adapter after changing
     * it.
     */
    public List<RespostaQuiz> mList;

    private AdapterOnClickListener mAdapterOnClickListener;

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public RespostaQuizAdapter(Context context, List<RespostaQuiz> respostas) {
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mList = respostas;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public UsuarioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_quiz_resposta, parent, false);
        return new UsuarioViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(UsuarioViewHolder holder, int position) {
        RespostaQuiz resposta = mList.get(position);

        // The button's label is the answer text. No other field of RespostaQuiz is shown.
        holder.bt_resposta.setText(resposta.Sentenca);
    }

    public RespostaQuiz getResposta(int position) {
        // Listeners use this to map a clicked position back to its RespostaQuiz. Any index outside
        // the list throws IndexOutOfBoundsException.
        return (mList.get(position));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class UsuarioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Button bt_resposta;

        public UsuarioViewHolder(View itemView) {
            super(itemView);

            // The root view of item_quiz_resposta is cast straight to Button, so the layout's root
            // must be a Button or this throws ClassCastException.
            bt_resposta = (Button) itemView;

            // The listener is set on the button, which is also the item view, so any press
            // anywhere on the row is a button press.
            bt_resposta.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // If no listener has been set, pressing an answer does nothing.
            if (mAdapterOnClickListener != null) mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
        }
    }
}
