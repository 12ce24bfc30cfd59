/*
 * Shows one post handed over in the intent as the serializable extra "publicacao", fills its
 * header views, and loads its comments asynchronously into a list that the adapter also reads. The
 * user can send comments, which show at once as placeholders and are then replaced by the server's
 * copy. The user can also toggle a like, which changes the post's flag and counter locally before
 * the request is sent. PreencheDadosCurtida redraws the counters and the like button from
 * mPublicacao, and it runs both on first fill and after every toggle.
 */
package br.com.beltebex.project.Activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.beltebex.project.API.Publicacao_API;
import br.com.beltebex.project.Adapter.ComentarioAdapter;
import br.com.beltebex.project.Classes.Comentario;
import br.com.beltebex.project.Classes.Publicacao;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.POJO.Curtida;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostagemActivity extends BaseActivity
{
	public ImageView Perfil;
	public TextView Nome;
	public TextView Descricao;
	public TextView Horario;
	public TextView qtd_comentarios;
	public TextView qtd_curtidas;
	public ImageView ImagePublicacao;
	public ImageView bt_comentar;
	public ImageView Opcoes;
	public EditText et_comentario;
	public LinearLayout bt_curtir;
	public TextView texto_curtir;
	public ImageView icon_curtir;
	public ImageView icon_curtida;
	public LinearLayout info;
	private RecyclerView mRecycler;
	private ComentarioAdapter mAdapter;
	private Publicacao mPublicacao;
	private List<Comentario> mList;
	private PostagemActivity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// onCreate needs this extra; every method below reads fields of mPublicacao directly.
		mPublicacao = (Publicacao) getIntent().getSerializableExtra("publicacao");
		mRecycler = (RecyclerView) findViewById(R.id.rv_comentarios);
		// Kept so that listeners and callbacks can use the activity as their Context.
		mContext = this;

		setActionBarTitle(R.string.title_publicacao);
		Perfil = (ImageView) findViewById(R.id.img_perfil);
		Nome = (TextView) findViewById(R.id.tv_nome);
		Horario = (TextView) findViewById(R.id.tv_horario);
		Descricao = (TextView) findViewById(R.id.tv_descricao);
		ImagePublicacao = (ImageView) findViewById(R.id.img_publicacao);
		Opcoes = (ImageView) findViewById(R.id.iv_opcoes);
		et_comentario = (EditText) findViewById(R.id.et_comentario);
		bt_curtir = (LinearLayout) findViewById(R.id.bt_curtir);
		texto_curtir = (TextView) findViewById(R.id.texto_curtir);
		icon_curtir = (ImageView) findViewById(R.id.icon_curtir);
		bt_comentar = (ImageView) findViewById(R.id.bt_enviar);
		info = (LinearLayout) findViewById(R.id.ll_info);
		qtd_comentarios = (TextView) findViewById(R.id.tv_comentarios);
		qtd_curtidas = (TextView) findViewById(R.id.tv_curtidas);
		icon_curtida = (ImageView) findViewById(R.id.icon_like);
		// Must run after all the lookups above, because it writes into those views.
		PreencherDados();

		ImagePublicacao.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Opens the image screen and hands it the tapped view and the post.
				ImagePostActivity.launch(PostagemActivity.this.mContext, ImagePublicacao, mPublicacao);
			}
		});

		bt_comentar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The text is read at tap time; null or empty text is ignored by EnviarComentario.
				EnviarComentario(et_comentario.getText().toString());
			}
		});

		bt_curtir.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Curtir();
			}
		});

		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRecycler.setHasFixedSize(true);
		mRecycler.setLayoutManager(manager);
		// The adapter is set on an empty list before the request starts, so EnviarComentario can
		// append and notify even while loading.
		mList = new ArrayList<>();
		mAdapter = new ComentarioAdapter(mContext, mList);
		mRecycler.setAdapter(mAdapter);

		// Comments load asynchronously; until this succeeds the list holds only the comments sent
		// meanwhile, which stay after the loaded ones. A failure or non-2xx response leaves it so.
		ServiceGenerator.retrofit().create(Publicacao_API.class)
				.GetComments(ServiceGenerator.getHeaders(getBaseContext()), mPublicacao.Id)
				.enqueue(new Callback<List<Comentario>>()
				{
					@Override
					public void onResponse(Call<List<Comentario>> call, Response<List<Comentario>> response)
					{
						if (response.isSuccessful())
						{
							if (response.body() != null)
							{
								// Index 0 puts loaded comments ahead of placeholders already sent,
								// e.g. loaded [A, B] plus sent [P] gives [A, B, P].
								mList.addAll(0, response.body());
							}
							// mList is never null here; an empty list swaps the RecyclerView for
							// the load_comentarios view.
							if (mList == null || mList.isEmpty())
							{
								findViewById(R.id.load_comentarios).setVisibility(View.VISIBLE);
								mRecycler.setVisibility(View.GONE);
							}
							else
							{
								findViewById(R.id.load_comentarios).setVisibility(View.GONE);
								mRecycler.setVisibility(View.VISIBLE);
							}
							// A fresh adapter over the same list is bound instead of notifying the
							// old one about the inserted range.
							mAdapter = new ComentarioAdapter(mContext, mList);
							mRecycler.setAdapter(mAdapter);
						}
					}

					@Override
					public void onFailure(Call<List<Comentario>> call, Throwable t)
					{

					}
				});
	}

	/**
	 * Sends one comment and returns at once; the list shows a local placeholder until the server's
	 * response replaces it.
	 */
	private void EnviarComentario(final String mensagem)
	{
		if (mensagem != null && !mensagem.isEmpty())
		{
			final Comentario comentario = new Comentario();
			comentario.PostId = mPublicacao.Id;
			comentario.Mensagem = mensagem;

			// The first comment on a post with none makes the list visible again.
			if (mRecycler.getVisibility() == View.GONE)
			{
				findViewById(R.id.load_comentarios).setVisibility(View.GONE);
				mRecycler.setVisibility(View.VISIBLE);
			}

			Publicacao_API api = ServiceGenerator.retrofit(Comentario.class).create(Publicacao_API.class);

			// The placeholder carries only the message and the logged-in user, so its row can be
			// drawn before the server answers.
			Comentario prov = new Comentario();
			prov.Mensagem = mensagem;
			prov.Usuario = Authentication.getAuthenticated(getBaseContext());

			mList.add(prov);
			// The notified position is the new last index, e.g. with 3 items already present it is
			// 3.
			mAdapter.notifyItemInserted(mList.size() - 1);

			api.NewComment(ServiceGenerator.getHeaders(getBaseContext()), comentario).enqueue(new Callback<Comentario>()
			{
				@Override
				public void onResponse(Call<Comentario> call, Response<Comentario> response)
				{
					if (response.isSuccessful())
					{
						// Replaces this comment's own placeholder, wherever it is by now; on
						// failure the placeholder stays.
						int posicao = mList.indexOf(prov);
						mList.set(posicao, response.body());
						mAdapter.notifyItemChanged(posicao);
					}
				}

				@Override
				public void onFailure(Call<Comentario> call, Throwable t)
				{
				}
			});

			// The box is cleared as soon as the request is queued, not when the server answers.
			et_comentario.setText("");
		}
	}

	/**
	 * Flips the like state and counter locally, sends the matching request, then redraws; neither
	 * callback inspects the outcome, so the screen keeps the local value.
	 */
	private void Curtir()
	{
		Publicacao_API api = ServiceGenerator.retrofit(Curtida.class).create(Publicacao_API.class);
		if (!mPublicacao.Curtiu)
		{
			Curtida curtida = new Curtida();
			curtida.PostId = mPublicacao.Id;
			mPublicacao.Curtiu = true;
			// The count changes before the request, e.g. 4 becomes 5 on screen immediately.
			mPublicacao.Curtidas++;
			api.LikePost(ServiceGenerator.getHeaders(getBaseContext()), curtida).enqueue(new Callback<Curtida>()
			{
				@Override
				public void onResponse(Call<Curtida> call, Response<Curtida> response)
				{

				}

				@Override
				public void onFailure(Call<Curtida> call, Throwable t)
				{

				}
			});
		}
		else
		{
			mPublicacao.Curtiu = false;
			mPublicacao.Curtidas--;
			// Unliking sends only the post id, while liking sends a Curtida body.
			api.DeslikePost(ServiceGenerator.getHeaders(getBaseContext()), mPublicacao.Id).enqueue(new Callback<Void>()
			{
				@Override
				public void onResponse(Call<Void> call, Response<Void> response)
				{

				}

				@Override
				public void onFailure(Call<Void> call, Throwable t)
				{

				}
			});
		}
		// Runs after either branch, so the button and the count match the new flag.
		PreencheDadosCurtida();
	}

	/**
	 * Hides the whole info row only when both counts are zero or below. Otherwise each count is
	 * shown, or set INVISIBLE so the row keeps its layout. For example, Curtidas 0 and Comentarios
	 * 3 show the row without the like icon, reading "3 comentários".
	 */
	private void PreencheDadosCurtida()
	{
		if(mPublicacao.Curtidas <= 0 && mPublicacao.Comentarios <= 0)
		{
			info.setVisibility(View.GONE);
		}
		else
		{
			info.setVisibility(View.VISIBLE);
			if (mPublicacao.Curtidas > 0)
			{
				icon_curtida.setVisibility(View.VISIBLE);
				qtd_curtidas.setVisibility(View.VISIBLE);
				qtd_curtidas.setText(String.valueOf(mPublicacao.Curtidas));
			}
			else
			{
				icon_curtida.setVisibility(View.INVISIBLE);
				qtd_curtidas.setVisibility(View.INVISIBLE);
			}
			if (mPublicacao.Comentarios > 0)
			{
				qtd_comentarios.setVisibility(View.VISIBLE);
				qtd_comentarios.setText(String.valueOf(mPublicacao.Comentarios) + " comentários");
			}
			else
			{
				qtd_comentarios.setVisibility(View.INVISIBLE);
			}
		}

		// The button text and colour follow Curtiu alone, whatever the counts are.
		if (mPublicacao.Curtiu)
		{
			texto_curtir.setText(R.string.curtiu);
			texto_curtir.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
			icon_curtir.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary));
		}
		else
		{
			texto_curtir.setText(R.string.curtir);
			texto_curtir.setTextColor(ContextCompat.getColor(mContext, R.color.gray6666));
			icon_curtir.setColorFilter(ContextCompat.getColor(mContext, R.color.gray6666));
		}
	}

	/**
	 * Fills the header from mPublicacao, and hides the description and image views when they have
	 * nothing to show.
	 */
	private void PreencherDados()
	{
		if (mPublicacao.Mensagem != null && mPublicacao.Mensagem.length() > 0)
		{
			Descricao.setText(mPublicacao.Mensagem);
			// LinkMovementMethod makes links in the message clickable.
			Descricao.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else
		{
			Descricao.setVisibility(View.GONE);
		}

		PreencheDadosCurtida();
		Nome.setText(mPublicacao.Usuario.Nome);
		Horario.setText(mPublicacao.Data);
		ImageUtils.LoadImageByUrl(mContext, mPublicacao.Usuario.AvatarThumb, Perfil);

		if(mPublicacao.Photo !=  null && !mPublicacao.Photo.isEmpty())
		{
			ImagePublicacao.setVisibility(View.VISIBLE);
			// nopicture is shown while the photo loads and again if loading fails.
			Picasso.with(mContext).load(mPublicacao.Photo).placeholder(R.drawable.nopicture).error(R.drawable.nopicture).into(ImagePublicacao);
		}
		else
		{
			ImagePublicacao.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The Up arrow acts like Back, and the item still reaches the superclass.
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int getLayoutResource()
	{
		return R.layout.activity_postagem;
	}
}
