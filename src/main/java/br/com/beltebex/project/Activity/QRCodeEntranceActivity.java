/*
 * Runs an entrance check-in desk. The back camera feeds a QR-only barcode detector, and after the
 * confirm button is pressed each detection is handed to Request on the main thread. Request
 * filters out repeats and foreign codes, RequestUser looks up the cpf, and RegistrarEntrada posts
 * the entrance for the chosen type. mLendo and mUltimoCodigo are shared by these steps: they keep
 * one request chain at a time and stop the same badge from being handled twice in a row. The
 * screen stays open between people, so these two fields carry state from one badge to the next.
 */
package br.com.beltebex.project.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import br.com.beltebex.project.API.Evento_API;
import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.EntranceType;
import br.com.beltebex.project.POJO.UserEntrance;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ErrorUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entrance check-in: reads a participant's "user#cpf@..." QR code, looks the user up by cpf and
 * registers the entrance of the type passed under "entranceType", then waits for the next person.
 */
public class QRCodeEntranceActivity extends BaseActivity {

    private CameraSource mCamera;
    private SurfaceView mSurface;
    private EntranceType mEntranceType;
    /**
     * Set while a code is being looked up and registered, so the frames that keep arriving start
     * no second request.
     */
    private boolean mLendo = false;
    /**
     * The last code handled; the same badge held in front of the camera is not registered again.
     */
    private String mUltimoCodigo;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must hold an EntranceType; its name titles the screen and its id goes into
        // every registration.
        mEntranceType = (EntranceType) getIntent().getSerializableExtra("entranceType");
        setActionBarTitle(mEntranceType.name);

        mSurface = (SurfaceView) findViewById(R.id.cameraView);
        mSurface.setZOrderMediaOverlay(true);

        // Limiting the detector to QR codes means other barcode formats are never reported to the
        // processor.
        final BarcodeDetector mBarcode = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();

        // When the detector cannot run, the toast and finish happen here, before the camera source
        // and the surface callback are set up.
        if (!mBarcode.isOperational()) {
            Toast.makeText(getApplicationContext(), "Desculpe, não foi possivel iniciar o leitor", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The preview size, frame rate and autofocus are requests; the camera uses the nearest
        // settings it supports.
        mCamera = new CameraSource.Builder(this, mBarcode)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(30.0f)
                .setRequestedPreviewSize(1280, 960)
                .setAutoFocusEnabled(true)
                .build();

        mSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    // The preview starts only if the camera permission is already granted; nothing
                    // on this screen asks for it.
                    if (ContextCompat.checkSelfPermission(QRCodeEntranceActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        mCamera.start(mSurface.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Desculpe, não foi possivel iniciar o leitor", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // surfaceCreated starts the camera again when the surface comes back.
                mCamera.stop();
            }
        });

        // Scanning begins only after this button hides the info panel. Until then no processor is
        // attached, so no code reaches Request.
        findViewById(R.id.bt_confirmar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.info).setVisibility(View.GONE);
                // Each press sets a new processor, replacing the one set by any earlier press.
                mBarcode.setProcessor(new Detector.Processor<Barcode>() {
                    @Override
                    public void release() {

                    }

                    @Override
                    public void receiveDetections(Detector.Detections<Barcode> detections) {
                        final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                        if (barcodes != null && barcodes.size() > 0) {
                            // Only the first code detected in a frame is used; any other codes in
                            // the same frame are ignored.
                            final String qrcode = barcodes.valueAt(0).displayValue;
                            // Detections arrive on the detector's thread; the request and its
                            // toasts run on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Request(qrcode);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // There is no camera when the reader could not start.
        if (mCamera != null)
            mCamera.release();
    }

    private void Request(String codigo) {
        // Drops the code while a request chain is running, and also when it equals the last code
        // handled, even if that code was rejected.
        if (mLendo || codigo.equals(mUltimoCodigo))
            return;
        // Recorded before the format check, so a foreign code shows its toast once and not on
        // every frame.
        mUltimoCodigo = codigo;

        // For "user#123@x" the split gives "user" and "123@x", and the cpf becomes "123"; a code
        // without "#" gives a single part and is rejected.
        String[] Split = codigo.split("#");
        if (Split.length > 1 && Split[0].equals("user")) {
            // Only the part before the first "@" is the cpf.
            RequestUser(Split[1].split("@")[0]);
        } else {
            Toast.makeText(this, "Esse QRCode não pertence ao Aplicativo", Toast.LENGTH_LONG).show();
        }
    }

    private void RequestUser(String cpf) {
        // Set before the request and cleared at each end of the chain: by a lookup error, by the
        // registration reply, or by FalhaConexao.
        mLendo = true;
        ServiceGenerator.retrofit().create(Usuario_API.class)
                .GetUserByCpf(ServiceGenerator.getHeaders(getBaseContext()), cpf)
                .enqueue(new Callback<Usuario>() {
                    @Override
                    public void onResponse(Call<Usuario> call, Response<Usuario> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            RegistrarEntrada(response.body());
                        } else {
                            // A lookup error keeps mUltimoCodigo, so the same badge is not looked
                            // up again until a different code has been read.
                            mLendo = false;
                            ErrorUtils.parseError(response).ShowErrors(QRCodeEntranceActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<Usuario> call, Throwable t) {
                        FalhaConexao();
                    }
                });
    }

    private void RegistrarEntrada(final Usuario usuario) {
        UserEntrance entrance = new UserEntrance();
        // The user id is sent as text, and entrance_type_id comes from the type chosen when the
        // screen was opened.
        entrance.user_id = String.valueOf(usuario.Id);
        entrance.entrance_type_id = mEntranceType.id;

        ServiceGenerator.retrofit(UserEntrance.class).create(Evento_API.class)
                .EntradaUsuario(ServiceGenerator.getHeaders(getBaseContext()), entrance)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Cleared on success and on server errors alike, so the next person's
                        // badge can be read; the code stays in mUltimoCodigo in both cases.
                        mLendo = false;
                        if (response.isSuccessful()) {
                            Toast.makeText(getBaseContext(), "Entrada registrada: " + usuario.Nome, Toast.LENGTH_LONG).show();
                        } else {
                            // The server's message says why, e.g. an entrance already registered.
                            ErrorUtils.parseError(response).ShowErrors(QRCodeEntranceActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        FalhaConexao();
                    }
                });
    }

    /**
     * On a network failure the same code may be read again.
     */
    private void FalhaConexao() {
        // Both requests' onFailure come here, so a network failure at either step frees the
        // reader.
        mLendo = false;
        mUltimoCodigo = null;
        Toast.makeText(getBaseContext(), "Não foi possivel conectar-se ao servidor", Toast.LENGTH_LONG).show();
    }
}
