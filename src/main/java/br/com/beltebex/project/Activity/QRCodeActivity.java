/*
 * Scans QR codes with the back camera using the Play Services vision detector, but acts on them
 * only after the user confirms on an info panel. It takes the first code in a frame, splits it as
 * "type#value" and dispatches it to one of four handlers. Each handler calls an API or starts
 * another activity, and then finishes with a result for the caller. The FirstDetect flag makes the
 * steady stream of per-frame detections trigger one action; some failure paths reset it so
 * scanning can try again.
 */
package br.com.beltebex.project.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import br.com.beltebex.project.API.Expositor_API;
import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.Classes.QRCode;
import br.com.beltebex.project.Classes.Usuario;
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

public class QRCodeActivity extends BaseActivity
{
	private CameraSource mCamera;
	private BarcodeDetector mBarcode;
	private SurfaceView mSurface;
	private SurfaceHolder mHolder;
	/**
	 * Cleared by a handler before it acts, and set back on request failures so a later frame can
	 * retry.
	 */
	private boolean FirstDetect = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mSurface = (SurfaceView) findViewById(R.id.cameraView);
		mSurface.setZOrderMediaOverlay(true);
		mHolder = mSurface.getHolder();

		// This local detector, limited to QR codes, is the one given to the camera and to the
		// processor below.
		final BarcodeDetector mBarcode = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();

		// Can be false when the vision library's native parts are not yet available on the device.
		if (!mBarcode.isOperational())
		{
			Toast.makeText(getApplicationContext(), "Desculpe, não foi possivel iniciar o leitor", Toast.LENGTH_LONG).show();
			finish();
		}

		// FPS, preview size and autofocus are requests to the camera; the device may use other
		// values.
		mCamera = new CameraSource.Builder(this, mBarcode)
				.setFacing(CameraSource.CAMERA_FACING_BACK)
				.setRequestedFps(30.0f)
				.setRequestedPreviewSize(1280, 960)
				.setAutoFocusEnabled(true)
				.build();

		mSurface.getHolder().addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder)
			{
				try
				{
					// The camera starts only if permission is already granted; nothing here asks
					// for it, so without it the preview stays empty.
					if (ContextCompat.checkSelfPermission(QRCodeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
						mCamera.start(mSurface.getHolder());
				}
				catch (IOException e)
				{
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Desculpe, não foi possivel iniciar o leitor", Toast.LENGTH_LONG).show();
					finish();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
			{

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder)
			{
				// surfaceCreated starts the camera again when the surface comes back.
				mCamera.stop();
			}
		});

		findViewById(R.id.bt_confirmar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Codes are acted on only from this point, because no processor is attached before
				// the user confirms.
				findViewById(R.id.info).setVisibility(View.GONE);
				mBarcode.setProcessor(new Detector.Processor<Barcode>()
				{
					@Override
					public void release()
					{

					}

					@Override
					public void receiveDetections(Detector.Detections<Barcode> detections)
					{
						final SparseArray<Barcode> barcodes = detections.getDetectedItems();
						if (barcodes != null && barcodes.size() > 0)
						{
							// Only the first detected barcode in the frame is used. Detections arrive
							// on the detector's thread; the code is handled on the main thread.
							final String qrcode = barcodes.valueAt(0).displayValue;
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									Request(qrcode);
								}
							});
						}
					}
				});
			}
		});
	}

	private void Request(String codigo)
	{
		// Expects "type#value"; a code with no value after "#" does not belong to the app.
		final String[] Split = codigo.split("#");

		// Splitting "quiz#12" gives ["quiz", "12"], so RequestQuiz("12") runs. "abc" and "quiz#"
		// each give one element, since String.split drops trailing empty strings, so both reach
		// the default branch.
		switch (Split.length > 1 ? Split[0] : "")
		{
			case "qrcode":
				// Anything after a second "#" is ignored, e.g. "qrcode#7#x" uses "7".
				RequestQRCode(Split[1]);
				break;
			case "quiz":
				RequestQuiz(Split[1]);
				break;
			case "info":
				RequestInformacao(Split[1]);
				break;
			case "user":
				RequestUser(Split[1]);
				break;
			default:
				// Runs on each frame in which such a code is seen.
				Toast.makeText(this, "Esse QRCode não pertence ao Aplicativo", Toast.LENGTH_LONG).show();
				break;
		}
	}

	/**
	 * On a 2xx response it returns RESULT_OK with the QRCode as extra "qrcode"; any other status
	 * returns result code 1970 without data. Both cases close the screen, while a network failure
	 * keeps it open and re-arms scanning.
	 */
	private void RequestQRCode(String code)
	{
		if (FirstDetect)
		{
			FirstDetect = false;
			Expositor_API api = ServiceGenerator.retrofit().create(Expositor_API.class);
			api.ReadQRCode(ServiceGenerator.getHeaders(getBaseContext()), code).enqueue(new Callback<QRCode>()
			{
				@Override
				public void onResponse(Call<QRCode> call, Response<QRCode> response)
				{
					if (response.isSuccessful())
					{
						Intent qr = new Intent();
						qr.putExtra("qrcode", response.body());
						setResult(Activity.RESULT_OK, qr);
					}
					else
					{
						setResult(1970);
					}
					finish();
				}

				@Override
				public void onFailure(Call<QRCode> call, Throwable t)
				{
					FirstDetect = true;
				}
			});
		}
	}

	private void RequestInformacao(String id)
	{
		if (FirstDetect)
		{
			FirstDetect = false;
			// Opens the information screen for the id and tells the caller the scan was cancelled.
			NotificationInfoActivity.onLaunchAcitivty(this, id);
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Starts the quiz screen the first time; finish runs on every call, even after an earlier code
	 * was already handled.
	 */
	private void RequestQuiz(String quiz_id)
	{
		if (FirstDetect)
		{
			FirstDetect = false;
			Intent intent = new Intent(this, QuizActivity.class);
			intent.putExtra("quiz_id", quiz_id);
			startActivity(intent);
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	private void RequestUser(String user)
	{
		if (FirstDetect)
		{
			FirstDetect = false;
			// Only the part before the first "@" is sent to GetUserByCpf, e.g. "123@abc" sends
			// "123".
			String[] ConteudoUser = user.split("@");
			Usuario_API api = ServiceGenerator.retrofit().create(Usuario_API.class);
			api.GetUserByCpf(ServiceGenerator.getHeaders(getBaseContext()), ConteudoUser[0]).enqueue(new Callback<Usuario>()
			{
				@Override
				public void onResponse(Call<Usuario> call, Response<Usuario> response)
				{
					if (response.isSuccessful())
					{
						Intent intent = new Intent(QRCodeActivity.this, UsuarioActivity.class);
						intent.putExtra("usuario", response.body());
						QRCodeActivity.this.startActivity(intent);
						QRCodeActivity.this.setResult(Activity.RESULT_CANCELED);
						QRCodeActivity.this.finish();
					}
					else
					{
						// Shows the parsed server errors and re-arms scanning without closing the
						// screen.
						ErrorUtils.parseError(response).ShowErrors(QRCodeActivity.this);
						FirstDetect = true;
					}
				}

				@Override
				public void onFailure(Call<Usuario> call, Throwable t)
				{
					FirstDetect = true;
				}
			});
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Frees the CameraSource built in onCreate.
		mCamera.release();
	}

	@Override
	protected int getLayoutResource()
	{
		return R.layout.activity_qrcode;
	}
}
