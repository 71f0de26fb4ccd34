/*
 * Hosts a React Native component inside an Android support fragment. It creates a ReactRootView as
 * its view, reads the component name and props from its arguments once the activity exists, and
 * starts the component on the injected ReactInstanceManager. Injection runs in the initializer, so
 * the manager is set before any lifecycle callback. Starting can also happen from
 * onActivityResult, when the overlay-permission request returns with the permission granted on API
 * 23 or later.
 */
package com.amazon.now.react

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amazon.now.dagger.DaggerGraphController
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import javax.inject.Inject

class ReactFragment : Fragment() {

    init {
        DaggerGraphController.inject(this)
    }

    @Inject
    lateinit var reactInstanceManager: ReactInstanceManager
    /**
     * Assigned in onCreateView, so startReactApplication must run only after the view has been
     * created.
     */
    private lateinit var reactView: ReactRootView

    private lateinit var componentName: String
    private lateinit var props: Bundle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        reactView = ReactRootView(activity)
        return reactView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing arguments Bundle or key yields an empty component name and empty props rather
        // than null.
        componentName = arguments?.getString("keyComponentName") ?: ""
        props = arguments?.getBundle("keyProps") ?: Bundle()
        if (checkOverlayPermissions()) {
            startReactApplication()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            ReactActivity.REQUEST_CODE_PERMISSION_OVERLAY -> {
                // canDrawOverlays exists only from API 23, so on older versions this result starts
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(context)) {
                        // SYSTEM_ALERT_WINDOW permission is still not granted
                        //TODO Handle initialization error
                    } else {
                        startReactApplication()
                    }
                }
            }
        }
    }

    private fun startReactApplication() {
        reactView.startReactApplication(reactInstanceManager, componentName, props)
    }

    private fun checkOverlayPermissions(): Boolean {
        return true
    }
}
