/*
 * Drives a screen for creating or editing one farmer record, with a map that sets where the record
 * was taken. When the activity starts with no extras it builds a new record; with extras it loads
 * a stored farmer into the form through the view model. The map reports the device location first,
 * and then taps or marker drags set it. Each of these paths writes the same currentLocation
 * string, which farmerRecord copies into the saved record. Saving goes to createRecord or
 * updateRecord, depending on isNewRecord.
 */
package org.fendatra.hakiki.ui.record

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.widget.EditText
import android.widget.PopupMenu
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.snackbar.Snackbar
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotation
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.OnCircleAnnotationDragListener
import com.mapbox.maps.plugin.annotation.generated.createCircleAnnotationManager
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorBearingChangedListener
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorPositionChangedListener
import com.mapbox.maps.plugin.locationcomponent.location
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.fendatra.hakiki.R
import org.fendatra.hakiki.base.BaseActivity
import org.fendatra.hakiki.databinding.ActivityRecordBinding
import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.model.SnackStatus
import org.fendatra.hakiki.ui.QRCodeActivity
import org.fendatra.hakiki.util.LocationPermissionHelper
import org.fendatra.hakiki.util.Session
import org.fendatra.hakiki.util.TextUtil
import org.fendatra.hakiki.util.extensions.hide
import org.fendatra.hakiki.util.extensions.show
import org.fendatra.hakiki.util.views.MenuItemClickListener

/**
 * Two popup menus send their choices back through onMenuItemClicked. Scanned IDs come back through
 * startForResult.
 */
class RecordActivity : BaseActivity(), MenuItemOnClickListener {
    private val viewModel: RecordViewModel by viewModel()
    private var isNewRecord: Boolean = false
    private var farmer: Farmer? = null
    /**
     * Holds "latitude longitude altitude 1". For example, a point at longitude 36.82 and latitude
     * -1.28 gives "-1.28 36.82 <altitude> 1": latitude comes first, even though Point stores
     * longitude first.
     */
    private var currentLocation: String? = null
    /**
     * Is true only while the farmer ID in the form differs from the loaded farmer's ID. While it
     * is true, updateRecord requires a replacement reason.
     */
    private var replacementReasonRequired: Boolean = false
    private lateinit var binding: ActivityRecordBinding
    private lateinit var mapView: MapView
    private lateinit var mapboxMap: MapboxMap
    private lateinit var circleAnnotationManager: CircleAnnotationManager
    private lateinit var locationPermissionHelper: LocationPermissionHelper
    /**
     * Maps an annotation id to its point. showMarker clears the map first, so it holds at most one
     * entry.
     */
    private val markers: MutableMap<Long, Point> = mutableMapOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The map is set up before the listeners, and the listeners before getExtras. Because of
        // that order, the farmer-ID TextWatcher already exists when getExtras fills the form.
        setupMap()
        setup()
        // The gender and replacement popups both use MenuItemClickListener. Their choices end up
        // in onMenuItemClicked below.
        MenuItemClickListener.menuItemClick = this
        setOnClickListeners()
        getExtras()
    }


    private fun setup() {
        binding.newCardBtn.setFont()
        binding.btnSave.setFont()
    }


    private fun setupMap() {
        mapView = binding.mapView
        mapboxMap = mapView.getMapboxMap()
        // A tap moves the single marker to the tapped point. Returning true consumes the click.
        mapboxMap.addOnMapClickListener { point ->
            showMarker(point)
            true
        }

        circleAnnotationManager = mapView.annotations.createCircleAnnotationManager()
        markerDragListener()
        // onMapReady loads a different style once the location permission callback runs.
        mapboxMap.loadStyleUri("mapbox://styles/mapbox/streets-v11")
        locationPermissionHelper = LocationPermissionHelper(WeakReference(this))
        // onMapReady and location tracking start only from this callback.
        // onRequestPermissionsResult forwards permission results to this helper.
        locationPermissionHelper.checkPermissions {
            onMapReady()
        }
    }


    private fun getExtras() {
        val bundle = intent.extras
        // Having no extras at all means a new record. In that case the farmer-ID field stays
        // editable, and the duplicate check in the TextWatcher is active.
        isNewRecord = bundle == null
        uiEnableFarmerId(isNewRecord)
        if (bundle != null) {
            // getInt returns 0 when "id" is absent. The lookup also uses the "farmerId" string,
            // which may be null.
            val id = bundle.getInt("id")
            farmer = viewModel.getUniqueFarmer(id, bundle.getString("farmerId"))
            farmer?.let {
                assignFarmerFromExtras(it)
            }
        }
    }


    /**
     * Shows a long snackbar on the coordinator layout. Failures use the default ERROR status.
     */
    private fun showSnack(msg: String, status: SnackStatus = SnackStatus.ERROR, andDismiss: Boolean = false) {
        val snack = snackView(binding.coordinator, msg, Snackbar.LENGTH_LONG, status)
        if (!snack.isShown) {
            snack.show()
        }
        // When andDismiss is set, terminate runs 1500 ms later on the main thread, so the user
        // sees the message before the screen closes.
        if (andDismiss) {
            Handler(Looper.getMainLooper()).postDelayed({
                terminate()
            }, 1500)
        }
    }


    private fun handleReplacementReason(farmerId: String) {
        // For a new record farmer is null, so any scanned ID differs from it and the reason field
        // is shown. Rescanning the original ID hides the field again.
        if (farmer?.farmerId != farmerId) {
            binding.containerReplacementReason.show()
            replacementReasonRequired = true
        } else {
            binding.containerReplacementReason.hide()
            replacementReasonRequired = false
        }
    }

    private fun setOnClickListeners() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                terminate()
            }
        })
        binding.apply {
            // Opens a date picker and writes the chosen text into the tapped field.
            inputDob.setOnClickListener { view ->
                showDatePicker {
                    (view as EditText).setText(it)
                }
            }
            btnSave.setOnClickListener { onSaveChanges() }
            newCardBtn.setOnClickListener {
                startForResult.launch(Intent(this@RecordActivity, QRCodeActivity::class.java))
                overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
            }
            inputGender.setOnClickListener {
                val popupMenu = PopupMenu(applicationContext, binding.inputGender)
                popupMenu.menuInflater.inflate(R.menu.menu_gender, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener(MenuItemClickListener())
                popupMenu.show()
            }

            inputReplacementReason.setOnClickListener {
                val popupMenu = PopupMenu(applicationContext, binding.inputReplacementReason)
                popupMenu.menuInflater.inflate(R.menu.menu_replacement, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener(MenuItemClickListener())
                popupMenu.show()
            }

            // The watcher runs on every edit, including the setText calls from getExtras and from
            // a scan. Only afterTextChanged does any work.
            inputFarmerId.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    // The check runs only for new records. It warns when the trimmed ID already
                    // belongs to a stored farmer, but it does not block saving.
                    if (isNewRecord && viewModel.getFarmerById(s.toString().trim()) != null) {
                        alert("Record exists already")
                    }
                }
            })

            inputProject.setOnClickListener {
                val popupMenu = PopupMenu(this@RecordActivity, it)
                // Each project is added with its list index as the item id. The chosen title is
                // copied into the field as it is.
                viewModel.getProjectList().forEachIndexed { index, item ->
                    popupMenu.menu?.add(Menu.NONE, index, Menu.NONE, item)
                }
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    (it as EditText).setText(menuItem.title)
                    true
                }
                popupMenu.show()
            }

        }
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * the activity result API requires.
     */
    private val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.extras?.let {
                val farmerId = it.getString("result").toString().trim()
                // A scanned ID that already exists is rejected with a snackbar and never reaches
                // the form. Otherwise the replacement check runs first and then the field is
                // filled.
                if (viewModel.getFarmerById(farmerId) != null) {
                    showSnack(getString(R.string.record_exists))
                } else {
                    handleReplacementReason(farmerId)
                    binding.inputFarmerId.setText(farmerId)
                }
            }
        }
    }


    /**
     * Copies the stored farmer into the inputs. Gender is shown in title case.
     */
    private fun assignFarmerFromExtras(farmer: Farmer) {
        binding.apply {
            inputFarmerId.setText(farmer.farmerId)
            inputFirstName.setText(farmer.firstName)
            inputSurname.setText(farmer.surname)
            inputNationalId.setText(farmer.nationalId)
            inputDob.setText(farmer.dob.toString())
            inputGender.setText(TextUtil.toTitleCase(farmer.gender))
            inputContact.setText(farmer.contact)
            inputProject.setText(farmer.project)
        }
        // The map is shown only when the farmer has no stored location. A location counts as
        // missing when it is null, the text "null", or empty.
        if (farmer.location != null && farmer.location != "null" && farmer.location.toString().isNotEmpty()) {
            binding.mapContainer.hide()
        } else {
            binding.mapContainer.show()
        }
    }


    /**
     * For existing records the field can't take focus or clicks, so the ID can change only through
     * setText, such as a scan result.
     */
    private fun uiEnableFarmerId(enable: Boolean) {
        binding.inputFarmerId.isFocusable = enable
        binding.inputFarmerId.isClickable = enable
    }


    /**
     * Builds a new Farmer from the current form text. It does not carry the loaded farmer's id,
     * staffId or replacementReason; the callers add those.
     */
    private fun farmerRecord(): Farmer {
        val farmer = Farmer()
        farmer.apply {
            farmerId = binding.inputFarmerId.text.toString()
            firstName = binding.inputFirstName.text.toString()
            surname = binding.inputSurname.text.toString()
            nationalId = binding.inputNationalId.text.toString()
            dob = binding.inputDob.text.toString()
            gender = binding.inputGender.text.toString()
            contact = binding.inputContact.text.toString()
            project = binding.inputProject.text.toString()
            // This tests the location of the new Farmer object, not the loaded one. It only takes
            // currentLocation when that field is null, "null", or empty.
            if (location == null || location == "null" || location.toString().isEmpty()) {
                location = currentLocation
            }
            // Every save stamps today's date and marks the record unsynced.
            verifiedDate = today()
            isSynced = false
        }
        return farmer
    }


    /**
     * Fields are not validated here. The record is tied to the current user's id, and the
     * confirmation alert appears only when createFarmer returns true.
     */
    private fun createRecord() {
        val record = farmerRecord()
        record.apply {
            staffId = viewModel.getUser().userId
            isNew = true
        }
        if (viewModel.createFarmer(record)) {
            alert(getString(R.string.record_created))
        }
    }


    /**
     * The checks run in the order shown. The first empty field shows its message and stops the
     * save. Values are trimmed, so input made only of spaces counts as empty.
     */
    private fun updateRecord() {
        binding.apply {
            if (inputFarmerId.text.trim().isEmpty()) {
                showSnack(getString(R.string.validate_farmer_id))
                return
            }
            if (inputFirstName.text.trim().isEmpty()) {
                showSnack(getString(R.string.validate_first_name))
                return
            }
            if (inputSurname.text.trim().isEmpty()) {
                showSnack(getString(R.string.validate_surname))
                return
            }
            if (inputGender.text.trim().isEmpty()) {
                showSnack(getString(R.string.validate_gender))
                return
            }
            if (replacementReasonRequired) {
                if (inputReplacementReason.text.trim().isEmpty()) {
                    showSnack(getString(R.string.validate_replacement))
                    return
                }
            }
        }
        // If no farmer was loaded, nothing is saved and no message is shown.
        farmer?.let { currentRecord ->
            val record = farmerRecord()
            record.apply {
                id = currentRecord.id
                replacementReason = binding.inputReplacementReason.text.toString()
            }
            // The update is keyed by the originally loaded farmer ID, so a scan can replace the ID
            // while still targeting the same stored row.
            viewModel.updateFarmer(currentRecord.farmerId.toString(), record)
            // The success snackbar also closes the screen after 1.5 s.
            showSnack(getString(R.string.record_updated_successfully), SnackStatus.SUCCESS, true)
        }
    }


    /**
     * The choice depends only on whether the activity started without extras.
     */
    private fun onSaveChanges() {
        if (isNewRecord) createRecord() else updateRecord()
    }


    /**
     * data is cast to String without a check. Any type other than "gender" or "replacement" is
     * ignored.
     */
    override fun <T> onMenuItemClicked(type: String, data: T) {
        if (type == "gender") {
            binding.inputGender.setText(data as String)
        }
        if (type == "replacement") {
            binding.inputReplacementReason.setText(data as String)
        }
    }


    /**
     * terminate runs before the default up navigation.
     */
    override fun onSupportNavigateUp(): Boolean {
        terminate()
        return super.onSupportNavigateUp()
    }


    /**
     * Zooms to 14 and switches to the outdoors style. Location tracking and the move gesture hook
     * are set up only after that style finishes loading.
     */
    @SuppressLint("MissingPermission")
    private fun onMapReady() {
        mapView.getMapboxMap().setCamera(
            CameraOptions.Builder()
                .zoom(14.0)
                .build()
        )
        mapView.getMapboxMap().loadStyleUri(
            "mapbox://styles/mapbox/outdoors-v11"
        ) {
            Session(this).setPanComplete(true)
            initLocationComponent()
            setupGesturesListener()
        }
    }
    private val onIndicatorBearingChangedListener = OnIndicatorBearingChangedListener {
        // Do Nothing
    }

    /**
     * While tracking, each position update moves the marker, centers the camera on the device, and
     * sets the gesture focal point there so that zooming is anchored on the puck.
     */
    private val onIndicatorPositionChangedListener = OnIndicatorPositionChangedListener {
        // This is overwritten again by showMarker on the next line, which writes the same format.
        currentLocation = "${it.latitude()} ${it.longitude()} ${it.altitude()} 1"
        showMarker(it)
        mapView.getMapboxMap().setCamera(CameraOptions.Builder().center(it).build())
        mapView.gestures.focalPoint = mapView.getMapboxMap().pixelForCoordinate(it)
    }

    /**
     * The first pan begins by stopping tracking. After that, only taps and drags change the
     * location.
     */
    private val onMoveListener = object : OnMoveListener {
        override fun onMoveBegin(detector: MoveGestureDetector) {
            onCameraTrackingDismissed()
        }

        // Returning false leaves the gesture unconsumed, so the map still pans normally.
        override fun onMove(detector: MoveGestureDetector): Boolean {
            return false
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {}
    }

    private fun setupGesturesListener() {
        mapView.gestures.addOnMoveListener(onMoveListener)
    }

    /**
     * Enables the location puck and attaches both indicator listeners.
     */
    private fun initLocationComponent() {
        val locationComponentPlugin = binding.mapView.location
        locationComponentPlugin.updateSettings {
            this.enabled = true
            this.locationPuck = LocationPuck2D(
                scaleExpression = Expression.interpolate {
                    linear()
                    zoom()
                    stop {
                        literal(0.0)
                        literal(0.6)
                    }
                    stop {
                        literal(20.0)
                        literal(1.0)
                    }
                }.toJson()
            )
        }
        locationComponentPlugin.addOnIndicatorPositionChangedListener(onIndicatorPositionChangedListener)
        locationComponentPlugin.addOnIndicatorBearingChangedListener(onIndicatorBearingChangedListener)
    }

    /**
     * Removes both indicator listeners and the move listener itself, so this runs at most once per
     * attach.
     */
    private fun onCameraTrackingDismissed() {
        mapView.location
            .removeOnIndicatorPositionChangedListener(onIndicatorPositionChangedListener)
        mapView.location
            .removeOnIndicatorBearingChangedListener(onIndicatorBearingChangedListener)
        mapView.gestures.removeOnMoveListener(onMoveListener)
    }

    /**
     * The base class gets the result first, then the helper.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        locationPermissionHelper.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }


    private fun markerDragListener() {
        circleAnnotationManager.addDragListener(object : OnCircleAnnotationDragListener {
            override fun onAnnotationDrag(annotation: Annotation<*>) {}
            override fun onAnnotationDragStarted(annotation: Annotation<*>) {}
            // Only a finished drag updates currentLocation. The markers map keeps the point where
            // the marker was first placed.
            override fun onAnnotationDragFinished(annotation: Annotation<*>) {
                val point = (annotation as CircleAnnotation).point
                currentLocation = "${point.latitude()} ${point.longitude()} ${point.altitude()} 1"
            }

        })

    }


    /**
     * Empties the id map and removes every circle from the manager.
     */
    private fun clearMarkers() {
        markers.clear()
        circleAnnotationManager.deleteAll()
    }

    private fun showMarker(coordinate: Point){
        // Clearing first means at most one circle exists, and each new tap or position update
        // replaces it.
        clearMarkers()
        val circleAnnotationOptions: CircleAnnotationOptions = CircleAnnotationOptions()
            .withPoint(coordinate)
            .withCircleRadius(8.0)
            .withCircleColor("#ee4e8b")
            .withCircleStrokeWidth(2.0)
            .withCircleStrokeColor("#ffffff")
            .withDraggable(true)
        val annotation = circleAnnotationManager.create(circleAnnotationOptions)
        // The key is the id assigned by the annotation manager.
        markers[annotation.id] = coordinate
        mapboxMap.setCamera(
            CameraOptions.Builder()
                .center(coordinate)
                .padding(EdgeInsets(3.0, 3.0, 3.0, 3.0))
                .zoom(14.0)
                .build()
        )
        // Uses the same string format as the position listener and drag listener, so whichever of
        // them runs last sets the saved location.
        currentLocation = "${coordinate.latitude()} ${coordinate.longitude()} ${coordinate.altitude()} 1"
    }
}
