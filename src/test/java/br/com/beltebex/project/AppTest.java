package br.com.beltebex.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.Utils.ServiceGenerator;
import br.com.beltebex.project.Utils.UsuarioUtils;

import com.firebase.client.Firebase;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import eventserver.EventServer;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh event server stand-in for each test, with ServiceGenerator's
 * setting pointed at it, an empty realtime database and nobody signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The seed accounts' password. */
    protected static final String SENHA = "senha123";

    protected EventServer server;
    protected Context context;
    /** The running test's server, whose lock (that of its synchronized handle) waitFor holds while it checks. */
    private static EventServer currentServer;

    @Before
    public void startServer() throws Exception {
        server = EventServer.start(0);
        currentServer = server;
        System.setProperty("server.url", server.url());
        new Firebase("https://app-database.example/").setValue(null);
        context = RuntimeEnvironment.getApplication();
        UsuarioUtils.Logout(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Signs in as LoginActivity does: the sign-in result is kept, then the full user is stored.
     */
    protected Usuario signIn(String email) throws Exception {
        Usuario_API api = ServiceGenerator.retrofit(Usuario.class).create(Usuario_API.class);
        Authentication auth = api.Signin(new Usuario("1#" + email, SENHA)).execute().body();
        UsuarioUtils.setUsuarioAutenticado(context, auth);
        Usuario user = api.GetUserAuthenticated(ServiceGenerator.getHeaders(context)).execute().body();
        Authentication.setAuthenticated(context, user);
        return user;
    }

    /** The stand-in's account with this e-mail. */
    protected JsonObject account(String email) {
        synchronized (server) {
            for (JsonObject a : server.accounts)
                if (a.get("email").getAsString().equals(email))
                    return a;
        }
        throw new AssertionError("no account " + email);
    }

    /**
     * Lets the main looper's clock run until the condition holds, while the server's answers
     * arrive on their own threads; fails after thirty seconds. The condition is checked under the
     * server's lock, so it and later reads see what the server wrote.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(100, MILLISECONDS);
            if (holds(condition))
                return;
            Thread.sleep(10);
        }
        assertTrue("timed out", holds(condition));
    }

    private static boolean holds(Callable<Boolean> condition) throws Exception {
        synchronized (currentServer) {
            return condition.call();
        }
    }

    /** Waits until the screen finishes and gives the screen it started, if any. */
    protected static Intent nextScreen(Activity activity) throws Exception {
        waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A 1200x1000 picture saved as the image the user picks. */
    protected Uri pickedImage(String name) throws Exception {
        File picked = new File(context.getCacheDir(), name);
        Bitmap image = Bitmap.createBitmap(1200, 1000, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(picked);
    }

    /** Holds a picture of the code before the reader's camera, whose stand-in hands it to the detector. */
    protected static void showQRCode(Activity reader, String code) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = matrix.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
        Bitmap picture = Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
        Field camera = reader.getClass().getDeclaredField("mCamera");
        camera.setAccessible(true);
        Field detector = CameraSource.class.getDeclaredField("detector");
        detector.setAccessible(true);
        ((Detector<?>) detector.get(camera.get(reader))).receiveFrame(new Frame.Builder().setBitmap(picture).build());
    }

    /** Every text shown under the view, joined by new lines. */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
