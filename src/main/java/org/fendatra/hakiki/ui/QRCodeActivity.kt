/*
 * Scans QR codes with the legacy Camera API. onResume opens the camera once the CAMERA permission
 * is granted, or asks for it first; the permission result then opens the camera when the user
 * grants it. Each preview frame is decoded by one shared QRCodeReader. The first frame that
 * decodes sets the result and ends the screen, and onPause releases the camera so it can be opened
 * again on the next resume.
 */
package org.fendatra.hakiki.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.fendatra.hakiki.R
import org.fendatra.hakiki.base.BaseActivity

/**
 * Reads a QR code from the camera's preview frames and returns its text under the extra "result".
 */
@Suppress("DEPRECATION")
class QRCodeActivity : BaseActivity(), Camera.PreviewCallback {

    /**
     * This camera is shared by startCamera, onPause and the null check that keeps a second camera
     * from being opened.
     */
    private var camera: Camera? = null
    /**
     * A single reader is reused for every frame and reset after each decode attempt.
     */
    private val reader = QRCodeReader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr)
    }

    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            // The answer arrives in onRequestPermissionsResult, which starts the camera only if
            // the user granted the request.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    override fun onPause() {
        // The callback is cleared before the preview stops and the camera is released, so no frame
        // is delivered to a released camera.
        camera?.run {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull treats an empty grant array, as happens when the request is cancelled, as a
        // refusal instead of throwing.
        if (requestCode == REQUEST_CAMERA && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        }
    }

    private fun startCamera() {
        // Both onResume and the permission result can call this method, so the guard keeps the
        // camera from being opened twice.
        if (camera != null) return
        // Camera.open() opens the first back-facing camera and returns null if there is none, in
        // which case nothing is set up.
        camera = Camera.open()?.apply {
            setPreviewDisplay(findViewById<SurfaceView>(R.id.previewView).holder)
            setPreviewCallback(this@QRCodeActivity)
            startPreview()
        }
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        // The whole frame is used as luminance, taken from the first width times height bytes; a
        // 640x480 preview uses the first 307,200 bytes. The final false means the image is not
        // mirrored.
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        try {
            val result = reader.decode(BinaryBitmap(HybridBinarizer(source)))
            setResult(Activity.RESULT_OK, Intent().putExtra("result", result.text))
            terminate()
        } catch (e: ReaderException) {
            // No code in this frame: wait for the next one.
        } finally {
            // The reset runs in finally, so the reader starts clean for the next frame whether
            // this frame decoded or threw.
            reader.reset()
        }
    }

    companion object {
        private const val REQUEST_CAMERA = 1002
    }
}
