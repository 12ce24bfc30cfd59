/*
 * Base activity that places each subclass's layout inside a shared drawer screen. onCreate
 * inflates app_base_layout itself, and the overridden setContentView variants add the subclass
 * content into the view_stub frame and then adopt that content's toolbar as the action bar. The
 * drawer menu is fetched from the server in createMenuNav and kept in navigationMenuList;
 * onMenuItemClick reads the clicked item's order as an index into that same list and dispatches on
 * its function_id. On every resume the drawer header is drawn from the locally stored user, then
 * drawn again once a ranking request has stored fresh points. Subclasses must call super.onCreate
 * before setContentView, because view_stub is null until then and the content would be ignored.
 */
package br.com.beltebex.project.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.beltebex.project.API.Evento_API;
import br.com.beltebex.project.API.Ranking_API;
import br.com.beltebex.project.Classes.Ranking;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.POJO.Comercial;
import br.com.beltebex.project.POJO.menu_item;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;
import br.com.beltebex.project.Utils.UsuarioUtils;

import com.firebase.client.Firebase;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements OnMenuItemClickListener so this activity can serve as the click listener of the
 * drawer items built from the server menu.
 */
public abstract class AppBaseActivity extends AppCompatActivity implements MenuItem.OnMenuItemClickListener {
    private DrawerLayout mDrawerLayout;
    /**
     * Links the drawer to the action bar's home button; it has to be fed onPostCreate,
     * configuration changes and options-item selections, which the overrides below do.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Null until onCreate looks it up, and while it is null the setContentView overrides do
     * nothing.
     */
    private FrameLayout view_stub; //Substituiremos este ViewStub pelo layout passado por outras activities
    private NavigationView navigation_view;

    /**
     * Filled only by a successful createMenuNav response and null before that; onMenuItemClick
     * indexes it by each clicked item's order.
     */
    private List<menu_item> navigationMenuList;
    /**
     * Set only when the child layout contains R.id.toolbar; otherwise both setToolbar methods do
     * nothing.
     */
    private Toolbar mToolbar;
    private Menu drawerMenu;
    /**
     * Request code for the QR code screen; onActivityResult also compares the result code against
     * this same value.
     */
    private static int QRCODE = 1970;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Firebase.setAndroidContext(this);

        // Calls the superclass version directly, because this class's own override would try to
        // add the base layout into view_stub, which is still null here, and would skip it.
        super.setContentView(R.layout.app_base_layout);

        view_stub = (FrameLayout) findViewById(R.id.view_stub);
        navigation_view = (NavigationView) findViewById(R.id.navigation_view);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, 0, 0);//TODO: Substituir strings (open , close)
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Starts an asynchronous request, so the menu items appear only after the response
        // arrives, after onCreate has returned.
        createMenuNav();
        // Keeps the same Menu instance that createMenuNav fills when its response comes in.
        drawerMenu = navigation_view.getMenu();
    }

    /**
     * Titles take effect only after setupToolbar has found a toolbar, so subclasses need to call
     * this after setContentView.
     */
    public void setToolbar(String title) {
        if (mToolbar != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setToolbar(int title) {
        if (mToolbar != null) {
            getSupportActionBar().setTitle(getResources().getString(title));
        }
    }

    //Configura o Toolbar do layout da Activity filha, desta forma as Activitys filha não precisam configurar mais nada
    private void setupToolbar() {
        mToolbar = (Toolbar) view_stub.findViewById(R.id.toolbar); //Algumas Activitys podem não querer mostrar o Toolbar (ex: Splash)
        if (mToolbar != null) {
            setSupportActionBar(mToolbar); //Registra o toolbar como action bar
            // Shows the home/up affordance that mDrawerToggle turns into the drawer icon once
            // syncState runs.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restoration so the toggle icon matches whether the drawer is open or
        // closed.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /*
     * Override das funções setContentView para que as Activity Filhas sejam adicionadas ao FrameLayout do app_base_layout
     */
    @Override
    public void setContentView(int layoutResId) {
        if (view_stub != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Inflates with view_stub as parent but without attaching, so the layout's root
            // attributes are resolved; addView then attaches it filling the frame in both
            // directions.
            View stubView = inflater.inflate(layoutResId, view_stub, false);
            // Each call adds another child to view_stub; content added earlier is not removed.
            view_stub.addView(stubView, lp);

            // Runs after attaching, so the lookup on view_stub can find the toolbar inside the
            // child layout.
            setupToolbar();
        }
    }

    @Override
    public void setContentView(View view) {
        if (view_stub != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view_stub.addView(view, lp);

            setupToolbar();
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (view_stub != null) {
            // Here the caller's params are used as given instead of MATCH_PARENT.
            view_stub.addView(view, params);

            setupToolbar();
        }
    }

    //Colocar os Itens do Menu Lateral
    public void createMenuNav() {
        // final so the anonymous callback can add items to this menu when the response arrives.
        final Menu m = navigation_view.getMenu();

        Retrofit r = ServiceGenerator.retrofit();
        Evento_API api = r.create(Evento_API.class);
        Call<List<menu_item>> apiCall = api.getMenu(ServiceGenerator.getHeaders(this));

        apiCall.enqueue(new Callback<List<menu_item>>() {
            @Override
            public void onResponse(Call<List<menu_item>> call, Response<List<menu_item>> response) {
                // A non-successful response adds no items and shows no message.
                if (response.isSuccessful()) {
                    navigationMenuList = response.body();
                    if (navigationMenuList != null) {
                        // x is the running position: a three-item body gives 0, 1 and 2, and
                        // onMenuItemClick expects each drawer item's order to equal that index.
                        int x = 0;
                        for (menu_item item : navigationMenuList) {
                            item.createMenuItem(AppBaseActivity.this, m, x);
                            x++;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<menu_item>> call, Throwable t) {
                // Network or parsing failures show the throwable's message in a short toast, and
                // no retry is made.
                Toast.makeText(AppBaseActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the toggle consume the home button press so it opens or closes the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void ShowProgressBar() {
        // Requires the current layout to contain a view with R.id.progress_bar.
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
    }

    public void HiddenProgressBar() {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Maps the clicked drawer item back to its server entry by order; for example an entry
        // with function_id 6 opens RankingActivity.
        final menu_item item = navigationMenuList.get(menuItem.getOrder());

        // Every handled case returns true and all but logout close the drawer; a function_id with
        // no case returns false, leaving the click unhandled.
        switch (item.function_id) {
            case 1 : {
                onLaunchAcitivty(this, FeedActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 2 : {
                onLaunchAcitivty(this, ContatosActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 3 : {
                onLaunchAcitivty(this, ParticipantesActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 4 : {
                onLaunchAcitivty(this, AgendaControllerActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 5 : {
                onLaunchAcitivty(this, PalestrantesActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 6 : {
                onLaunchAcitivty(this, RankingActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 7 : {
                onLaunchAcitivty(this, PatrocinadoresActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 8 : {
                onLaunchAcitivty(this, ExpositoresActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 9 : {
                onLaunchAcitivty(this, QuizzesActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 10 : {
                // Only the QR entry starts for a result, so onActivityResult can act on what the
                // scan returns.
                onLaunchAcitivtyWithResult(this, QRCodeActivity.class, QRCODE);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 11 : {
                onLaunchAcitivty(this, InfoARActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 12 : {
                onLaunchAcitivty(this, PollsActivity.class); //Pergunta ao Palestrante
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 13 : {
                onLaunchAcitivty(this, InfosActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 14 : {
                onLaunchAcitivty(this, AnotacaoActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 15 : {
                // Cases 15 to 17 start their screens without the fade transition that
                // onLaunchAcitivty applies.
                startActivity(new Intent(this, MapaActivity.class));
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 16 : {
                startActivity(new Intent(this, AboutEventActivity.class));
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 17 : {
                startActivity(new Intent(this, AboutActivity.class));
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 18 : { //Chat com Comercial
                // The chat opens asynchronously, so the drawer closes before the contact request
                // returns.
                openChatModerator();
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 30 : { //Lista dos Alunos
                onLaunchAcitivty(this, AlunosActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 31 : { //Lista dos Coordenadores
                onLaunchAcitivty(this, CoordenadoresActivity.class);
                mDrawerLayout.closeDrawers();
                return true;
            }
            case 99: { //Menu Online Web
                // Entries with function_id 99 carry their own web_url and title, which WebActivity
                // receives.
                WebActivity.startActivity(this,item.web_url,item.title);
                mDrawerLayout.closeDrawers();
                return true;
            }
            // Logout clears every screen of the task, this one included, so only the login
            // screen is left.
            case 1000: { //Sair do app
                // Clears the stored session before the login screen starts.
                UsuarioUtils.Logout(this);
                startActivity(new Intent(this,LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                return true;
            }
        }
        return false;
    }

    private void openChatModerator(){

        // Shown immediately and hidden again in both callbacks, whether or not a chat ends up
        // opening.
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

        Retrofit r = ServiceGenerator.retrofit();
        Evento_API api = r.create(Evento_API.class);
        Call<Comercial> apiCall = api.getComercialContact(ServiceGenerator.getHeaders(this));
        apiCall.enqueue(new Callback<Comercial>() {
            @Override
            public void onResponse(Call<Comercial> call, Response<Comercial> response) {
                // Only a successful response with a body opens ChatActivity, passing the contact's
                // id in the UsuarioId extra that ChatActivity reads; any other response just hides
                // the progress bar.
                if (response.isSuccessful() && response.body() != null) {
                    Intent intent = new Intent(AppBaseActivity.this, ChatActivity.class);
                    intent.putExtra("UsuarioId", response.body().id);
                    startActivity(intent);
                }
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Comercial> call, Throwable t) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                Toast.makeText(AppBaseActivity.this, "N\u00e3o foi possivel abrir o chat.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the header each time the screen comes back to the foreground, not only when it
        // is created.
        updateRankingAPI();
    }

    /**
     * Marks the drawer entry that matches the concrete subclass; the checks run top to bottom and
     * the first match wins, and a class with no match leaves the selection unchanged.
     */
    private void setNavigationViewCheckedItem() {
        if(getClass().equals(FeedActivity.class))
            navigation_view.setCheckedItem(R.id.item_home);
        else if(getClass().equals(ParticipantesActivity.class))
            navigation_view.setCheckedItem(R.id.item_search);
        else if(getClass().equals(AgendaControllerActivity.class))
            navigation_view.setCheckedItem(R.id.item_agenda01);
        else if(getClass().equals(AnotacaoActivity.class))
            navigation_view.setCheckedItem(R.id.item_anotacoes);
        else if(getClass().equals(PatrocinadoresActivity.class))
            navigation_view.setCheckedItem(R.id.item_patrocinadores);
        else if(getClass().equals(ExpositoresActivity.class))
            navigation_view.setCheckedItem(R.id.item_expositores);
        else if(getClass().equals(PalestrantesActivity.class))
            navigation_view.setCheckedItem(R.id.item_palestrante);
        else if(getClass().equals(QRCodeActivity.class))
            navigation_view.setCheckedItem(R.id.item_QR);
        else if(getClass().equals(InfoARActivity.class))
            navigation_view.setCheckedItem(R.id.item_RA);
        else if(getClass().equals(QuizzesActivity.class))
            navigation_view.setCheckedItem(R.id.item_quiz);
        else if(getClass().equals(AboutEventActivity.class))
            navigation_view.setCheckedItem(R.id.item_about_event);

        else if(getClass().equals(PollsActivity.class))
            navigation_view.setCheckedItem(R.id.item_perguntas);
        else if(getClass().equals(InfosActivity.class))
            navigation_view.setCheckedItem(R.id.item_info);
        else if(getClass().equals(InfoARActivity.class))
            navigation_view.setCheckedItem(R.id.item_RA);
        else if(getClass().equals(ContatosActivity.class))
            navigation_view.setCheckedItem(R.id.item_chat);

        else if(getClass().equals(RankingActivity.class))
            navigation_view.setCheckedItem(R.id.item_ranking);
    }

    @Override
    public void finish() {
        super.finish();

        //Determina a animação de transição
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Routes back through finish so the fade animation also applies to back navigation.
        finish();
    }

    /**
     * Static, so the caller passes the activity explicitly; starts destino and applies the same
     * fade pair that finish uses.
     */
    public static void onLaunchAcitivty(AppBaseActivity a, Class<?> destino) {
        Intent i = new Intent(a, destino);
        a.startActivity(i);

        //Determina a animação de transição
        a.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void onLaunchAcitivtyWithResult(AppBaseActivity a, Class<?> destino, int REQUESTCODE) {
        Intent i = new Intent(a, destino);
        // The result comes back to a's onActivityResult with REQUESTCODE as its requestCode.
        a.startActivityForResult(i,REQUESTCODE);

        //Determina a animação de transição
        a.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void updateRankingAPI() {

        // Draws the header from stored data first, so it is filled even when the request fails or
        // is slow.
        setContentsHeader();

        Retrofit r = ServiceGenerator.retrofit();
        Ranking_API api = r.create(Ranking_API.class);
        Call<Ranking> apiCall = api.GetMyRanking(ServiceGenerator.getHeaders(this));

        apiCall.enqueue(new Callback<Ranking>() {
            @Override
            public void onResponse(Call<Ranking> call, Response<Ranking> response) {
                if (response.isSuccessful()) {
                    Ranking ranking = response.body();
                    // Hands the ranking to Authentication.SetPoints, then redraws the header,
                    // which reads the user back from Authentication.
                    Authentication.SetPoints(getBaseContext(), ranking);
                    setContentsHeader();
                }
            }

            @Override
            public void onFailure(Call<Ranking> call, Throwable t) {

            }
        });
    }

    public void setContentsHeader(){
        // Returns early when the drawer has no header view to fill.
        if(navigation_view == null || navigation_view.getHeaderView(0) == null)
            return;

        View header = navigation_view.getHeaderView(0);
        ImageView img = (ImageView) header.findViewById(R.id.img_perfil);
        TextView tv_nome = (TextView) header.findViewById(R.id.tv_nome);
        TextView tv_empresa = (TextView) header.findViewById(R.id.tv_empresa);
        TextView tv_pontos = (TextView) header.findViewById(R.id.tv_pontos);
        TextView tv_ranking = (TextView) header.findViewById(R.id.tv_ranking);

        //Atualização de pontos
        Usuario currentUsuario = Authentication.getAuthenticated(this);

        ImageUtils.LoadImageByUrl(this,currentUsuario.Avatar,img);
        tv_nome.setText(currentUsuario.Nome);
        // A missing or empty company leaves tv_empresa with whatever text it already held.
        if(currentUsuario.Empresa != null && !currentUsuario.Empresa.isEmpty())
            tv_empresa.setText(currentUsuario.Empresa);
        // For example 120 points displays as 120pts, with no space before the suffix.
        tv_pontos.setText(String.valueOf(currentUsuario.Pontos) + "pts");
        tv_ranking.setText(String.valueOf(currentUsuario.Ranking) + "\u02da");

        // setOnClickListener replaces any earlier listener, so repeated refreshes from onResume do
        // not stack handlers.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLaunchAcitivty(AppBaseActivity.this, MeuPerfilActivity.class);
                mDrawerLayout.closeDrawers();
            }
        });

        header.findViewById(R.id.bt_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLaunchAcitivty(AppBaseActivity.this, MeuPerfilActivity.class);
                mDrawerLayout.closeDrawers();
            }
        });

        header.findViewById(R.id.bt_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLaunchAcitivty(AppBaseActivity.this, NotificationsActivity.class);
                mDrawerLayout.closeDrawers();
            }
        });

        header.findViewById(R.id.bt_close_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawers();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK forwards the returned extras to PontuacaoActivity by retargeting the same
        // Intent. A result code equal to QRCODE means this QR code has already scored.
        if (requestCode == QRCODE) {
            if (resultCode == Activity.RESULT_OK) {

                // Redraws the header from the stored user before the scoring screen opens.
                setContentsHeader();
                // The intent returned by the QR screen is reused as it stands, so any extras it
                // carries reach PontuacaoActivity.
                data.setClass(this,PontuacaoActivity.class);
                startActivity(data);
            }
            else if (resultCode == QRCODE) {
                Toast.makeText(this, "Voc\u00ea j\u00e1 pontuou utilizando esse QRCode.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
