package com.amazon.geo.client.renderer;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.interactivity.Pick;
import com.amazon.geo.client.renderer.math.Vector2f;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.touch.CachedInputEvent;
import com.amazon.geo.client.renderer.touch.Gesture;
import com.amazon.geo.client.renderer.touch.Touch;
import com.amazon.geo.client.renderer.util.TransientArray;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TouchResponder implements View.OnTouchListener
{           
    private static final String TAG = MapsLog.getTag(TouchResponder.class);

    private static final boolean DEBUG = false;
    private static final boolean DEBUG_TOUCH_XY_TIME = false;

    private static final int SINGLE_TAP_MESSAGE_ID = 1;
    private static final int LONG_PRESS_MESSAGE_ID = 2;

    private static final int TOUCH_EVENT_STATE_NONE = 0;
    private static final int TOUCH_EVENT_STATE_QUEUED = 1;
    private static final int TOUCH_EVENT_STATE_RUN = 2;

    private static long tOld;
    private static double xOld;
    private static double yOld;
    private static double sOld = 0.0;
    
    /** Reference to the native system */ 
    private final MapControlPolaris mMapControl;
    
    /** Set to true to allow zoom gestures */
    private boolean mZoomEnabled = true;
    
    /** Set to true to allow tilt gestures */
    private boolean mTiltEnabled = true;
    
    /** Set to true to allow roll gestures */
    private boolean mRotateEnabled = true;

    /** Set to true to allow pan gestures */
    private boolean mScrollEnabled = true;

    /** Main handler used to send and handle delayed messages */
    private final Handler mHandler;
    
    /** Keep track of waiting long press tasks */
    private final AtomicInteger mLongPressState = new AtomicInteger();
    
    /** Keep track of waiting single tap tasks */
    private final AtomicInteger mSingleTapState = new AtomicInteger();
    
    /** Delay between a ACTION_DOWN and ACTION_UP to send a long press event */
    private static final int LONG_PRESS_DELAY = ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout();

    /** Cache for CachedInputEvents */
    private final TransientArray<CachedInputEvent> mEventPool = new TransientArray<CachedInputEvent>(200);
    
    /** The master queue */ 
    private final TransientArray<CachedInputEvent> mEventQueue = new TransientArray<CachedInputEvent>(50);
    
    /** The work queue used temporarily for when the EventQueue is in consumption mode */
    private final TransientArray<CachedInputEvent> mEventBuffer = new TransientArray<CachedInputEvent>(50);
    
    /** Scratch objects */
    private final Vector3d scratch1 = new Vector3d(), scratch2 = new Vector3d(), scratch3 = new Vector3d();
    private final Vector3d scratch4 = new Vector3d(), scratch5 = new Vector3d(), scratch6 = new Vector3d();
    
    /** Pool of Touch objects for use in Gestures, indexed by pointer id */
    private final Touch [] mTouches = new Touch [20];
    
    /** Keep track of the last tap up position */
    private final Vector3d  mLastTapUpScreenPos = new Vector3d();
    
    /** Keep track of the current tap down position */
    private final Vector3d mCurrTapDownScreenPos = new Vector3d();
    
    /** Squared distance (in pixels) a touch may move and still count as a tap */
    private final int mTouchSlopSquare;

    /** Touch difference between two successive taps to be recognized a double tap */
    private final int mDoubleTapSlopSquare;

    /**
     * Margin in pixels from the view edges; touches inside it don't disallow parent interception
     */
    private final int mEdgeSlop;

    /** Millisecond distance to recognize a double tap gesture */
    private final int mDoubleTapDelay;
    
    /** The gesture wrapping all of the touches */
    protected Gesture mGesture;
    
    /** The camera */
    private MapCameraInterface mCamera;
    
    /** Set when the parent was asked not to intercept touch events */
    private boolean mRequestedDisallowIntercept;

    /** Pre-instantiated focal region */
    private final Rect mFocalRegion = new Rect();

    /** Time of the last tap down */
    private long mLastTapDownTime; 

    private double mScreenTranslationAccumulator = 0; // screen pixel measurement
    
    /** Helper vector for zooming operations */
    @ThreadRestricted("Renderer")
    private final Vector3d zoomScratchVector = new Vector3d(); 

    private final float touch_swipe_velocity_clamp;
    private final float touch_swipe_detection_magnitude;
    private final float touch_roll_velocity_base;
    private final float touch_roll_velocity_pitch_slope;
    private final float touch_roll_velocity_reference_z;
    private final float touch_single_tap_threshold_ms;
    private final float touch_long_press_distance_threshold;
    private final float touch_single_finger_zoom_threshold;
    private final float touch_two_finger_zoom_out_detection_min_seconds;
    private final float touch_single_finger_zoom_scale_factor;
    
    /** Main constructor */
    public TouchResponder(MapControlPolaris mapControl, NativeSystemBridgeConfig config, Context appContext)
    {
        mMapControl = mapControl;
        mHandler = new MessageHandler(Looper.getMainLooper());
        
        // Fill the event pool
        for (int i = 0; i < 200; ++i) {
            mEventPool.add(new CachedInputEvent());
        }
        
        for (int i = 0; i < mTouches.length; ++i) {
            mTouches[i] = new Touch();
        }
        
        // The following settings are platform specific
        ViewConfiguration vc = ViewConfiguration.get(appContext);
        int touchSlop = vc.getScaledTouchSlop();
        int doubleTapSlop = vc.getScaledDoubleTapSlop();
        mTouchSlopSquare = touchSlop * touchSlop;
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
        mEdgeSlop = vc.getScaledEdgeSlop();
        mDoubleTapDelay = config.touch_double_tap_timeout;
        touch_swipe_velocity_clamp = config.touch_swipe_velocity_clamp;
        touch_swipe_detection_magnitude = config.touch_swipe_detection_magnitude;
        touch_roll_velocity_base = config.touch_roll_velocity_base;
        touch_roll_velocity_pitch_slope = config.touch_roll_velocity_pitch_slope;
        touch_roll_velocity_reference_z = config.touch_roll_velocity_reference_z;
        touch_single_tap_threshold_ms = config.touch_single_tap_threshold_ms;
        touch_long_press_distance_threshold = config.touch_long_press_distance_threshold;
        touch_single_finger_zoom_threshold = config.touch_single_finger_zoom_threshold;
        touch_two_finger_zoom_out_detection_min_seconds = config.touch_two_finger_zoom_out_detection_min_seconds;
        touch_single_finger_zoom_scale_factor = config.touch_single_finger_zoom_scale_factor;
        
        mMapControl.addFocalRegionChangeListener(new FocalRegionController.FocalRegionChangeListener(){
            @Override
            public void onFocalRegionChanged(Rect focalRegion) {
                mFocalRegion.set(focalRegion);
            }
        });
    }
    
    @ThreadRestricted("Renderer")
    public void attach(MapCameraInterface camera) {
        mCamera = camera;
        mGesture = new Gesture(camera);
    }
    
    /** Called once per frame on the renderer thread */
    @ThreadRestricted("Renderer")
    void onFrame(long timeNow)
    {
        if (mCamera != null) {
            // The UI thread fills mEventQueue while this thread drains it, so the queue is moved
            // into mEventBuffer under the lock and the events are processed outside it; onTouch is
            // then never blocked for the length of a whole batch of gesture work.
            synchronized (mEventQueue) {
                if (mEventQueue.pos > 0) {
                    mEventBuffer.addAll(mEventQueue);
                    mEventQueue.clear();
                }
            }
            
            if (mEventBuffer.pos > 0) {
                for (int i = 0; i < mEventBuffer.size(); ++i) {
                    final CachedInputEvent cie = mEventBuffer.get(i);
                    if (cie != null) {
                        processEvent(cie);
                    }
                }
                
                // Returning the used events to the pool must happen under the same lock that
                // onTouch uses for removeLast, since both threads touch mEventPool. Until this
                // runs, the events stay out of the pool, so a long stall on this thread can drain
                // all 200 pooled events.
                synchronized (mEventQueue) {
                    for (int i = 0; i < mEventBuffer.size(); ++i) {
                        final CachedInputEvent cie = mEventBuffer.get(i);
                        if (cie != null) {
                            mEventPool.add(cie);
                        }
                    }
                    
                    mEventBuffer.clear();
                }
            }
        }
    }
    
    /** Swipe the camera according to the gesture */
    private boolean swipeCameraForTouch(Touch touch)
    {
        boolean didSwipe = true;
        Vector3d screenVx = scratch4;
        touch.getScreenVelocity(screenVx, touch_swipe_velocity_clamp, mFocalRegion.width(), mFocalRegion.height());
        
        // A swipe below the detection magnitude counts as no swipe. The caller then checks for a
        // tap. When scrolling is disabled, a fast enough swipe still returns true but starts no
        // glide, so it does not become a tap either.
        if (screenVx.magnitude() < touch_swipe_detection_magnitude) {            
            didSwipe = false;
        }
        else if (mScrollEnabled) {
            Vector3d velocity = scratch5;
            touch.getTranslateVelocity(mCamera, velocity);
            
            mCamera.getGlider().glideWithVelocity(velocity, true);
        }
        
        return didSwipe;
    }
    
    /** Zoom glide after a pinch */
    protected void fireZoomGlideFromTouches(Gesture gesture)
    {
        final List<Touch> touches = gesture.getLifetimeTouches();
        
        // Velocities are read only from the first two lifetime touches, so the gesture must have
        // had at least two.
        assert(touches.size() >= 2);

        Vector3d screenVelocity = null;
        double screenMagnitude = 0;
        
        /** Find touch with the highest velocity and use that for the zoom velocity */
        
        for (int i = 0; i < 2; ++i) {
            final Touch touch = touches.get(i);
            Vector3d velocity = scratch3;
            touch.getScreenVelocity(velocity, Float.MAX_VALUE, mFocalRegion.width(), mFocalRegion.height());
            double magnitude = velocity.magnitude();
            
            if (magnitude >= screenMagnitude) {
                screenMagnitude = magnitude;
                screenVelocity = velocity;
            }
        }
        
        if (screenVelocity != null) {
            final Vector3d forward = gesture.getZoomForward();
            mCamera.getGlider().glideWithZoom(forward, screenMagnitude, gesture.isZoomIn());
        }
    }
    
    /** Render a roll glide 
     * @return The angular velocity of the roll */
    protected double fireRotaryGlideFromTouches(Gesture gesture)
    {
        double screenMagnitude = 0;
        final List<Touch> touches = gesture.getLifetimeTouches();
        
        /** Find touch with the highest magnitude and use that for the roll velocity */
        
        for (int i = 0; i < 2; ++i) {
            Touch touch = touches.get(i);
            Vector3d velocity = scratch2;
            touch.getScreenVelocity(velocity, Float.MAX_VALUE, mFocalRegion.width(), mFocalRegion.height());
            double magnitude = velocity.magnitude();
            
            if (magnitude > screenMagnitude) {
                screenMagnitude = magnitude;
            }
        }
        
        // Scale the screen speed to an angular velocity depending on the camera pitch
        screenMagnitude *= touch_roll_velocity_base + touch_roll_velocity_pitch_slope * mCamera.getPitch() / touch_roll_velocity_reference_z;
        
        // A clockwise roll gets a negative angular velocity. A speed of zero starts no glide, but
        // it is still returned for snapToNorth.
        if (gesture.isClockwiseRoll()) {
            screenMagnitude *= -1;
        }
        
        if (screenMagnitude != 0) {
            mCamera.getGlider().glideWithRotationVelocity(screenMagnitude);
        }

        return screenMagnitude;
    }

    @ThreadRestricted("Renderer")
    private void handleZoomWithEvent(Gesture gesture)
    {
        final List<Touch> touches = gesture.getTouches();
        
        assert(touches.size() >= 2);
        
        final double magnitude = gesture.processZoom();
        
        MapsLog.debug(TAG, DEBUG, "handleZoomWithEvent() about to call zoomWithMagnitude() : ", magnitude);
                
        // To keep the point under the pinch fixed, the camera is moved to the pinch center,
        // zoomed, and then moved back by the same screen offset. The camera position from before
        // these steps is saved so the net move can be stored as the zoom direction afterwards.
        final Vector3d start = zoomScratchVector;
        start.copy(mCamera.getPosition());
        final Vector3d pinchCenterOffsetFromCameraPosition = scratch1;
        touches.get(0).getLastPosition().midpoint(touches.get(1).getLastPosition(), pinchCenterOffsetFromCameraPosition);
        // The offset is measured from the focal region center, not from the view origin. Y is
        // taken the other way round because screen y grows downward. For example, a pinch midpoint
        // at (600, 300) in a focal region centered on (540, 960) gives the offset (60, 660).
        pinchCenterOffsetFromCameraPosition.x -= mFocalRegion.exactCenterX();
        pinchCenterOffsetFromCameraPosition.y = mFocalRegion.exactCenterY() - pinchCenterOffsetFromCameraPosition.y;
        mCamera.translateByScreenCoordinatesXY(pinchCenterOffsetFromCameraPosition);
        mCamera.zoomWithMagnitude(magnitude);
        // Negating both parts undoes the first screen move after the zoom has changed the scale,
        // so the map point under the pinch center stays put.
        pinchCenterOffsetFromCameraPosition.x = -pinchCenterOffsetFromCameraPosition.x;
        pinchCenterOffsetFromCameraPosition.y = -pinchCenterOffsetFromCameraPosition.y;
        mCamera.translateByScreenCoordinatesXY(pinchCenterOffsetFromCameraPosition);

        // The zoom forward vector always points from the farther camera position to the nearer
        // one, and isZoomIn records which way the pinch went. fireZoomGlideFromTouches uses both
        // values to carry on the glide in the same direction.
        if (magnitude >= 0) {
            mCamera.getPosition().subtract(start, gesture.getZoomForward());
            gesture.setZoomIn(true);
        }
        else {
            start.subtract(mCamera.getPosition(), gesture.getZoomForward());
            gesture.setZoomIn(false);
        }
    }
    
    /** 
     * Entrance for all events. Enqueue event for now
     */
    @Override
    @ThreadRestricted("UI")
    public boolean onTouch(View v, MotionEvent event) {
        try {
            synchronized (mEventQueue) {
                // The pool holds 200 events and is only refilled after the renderer has run a
                // frame. When it is empty, removeLast gives null and this event is dropped, but
                // the method still returns true, so the view keeps getting the rest of the
                // gesture.
                CachedInputEvent cie = mEventPool.removeLast();
                if (cie != null) {
                    cie.wrap(event);
                    mEventQueue.add(cie);
                } else {
                    MapsLog.error(TAG, "No more input events available -- did the renderer stop collecting events?");
                }
            }
        } catch (Exception e) {
            MapsLog.error(TAG, "onTouch()", e);
        }
        // A render is requested once the event is queued, so that onFrame runs and drains the
        // queue even when the map is otherwise idle (a frame that starts earlier may miss it).
        mMapControl.requestRender();
        
        // This runs for every event, including one that was dropped from the queue, so the
        // parent's interception state stays in step with the real finger.
        checkForScrollGesture(v, event);
        
        return true;
    }
    
    /** Keeps the parent from intercepting touch events while the map is being touched */
    private void checkForScrollGesture(View view, MotionEvent event){
        
        if (view!=null && getScrollEnabled()) {
            ViewParent parent = view.getParent();
            if (parent!=null) {
                switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    /** Disallow parent interception if the user touches the map away from its edges (edge slop scaled by pixel density) */
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // The parent may still intercept when the press lands within the edge slop of
                    // any side. For example, with an edge slop of 12 on a view 1080 wide, x must
                    // be from 12 to 1067.
                    if (x >= mEdgeSlop && x < view.getWidth() - mEdgeSlop && y >= mEdgeSlop && y < view.getHeight() - mEdgeSlop){
                        parent.requestDisallowInterceptTouchEvent(true);
                        mRequestedDisallowIntercept = true;
                    }
                    break;                    
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Interception is only allowed again when this listener was the one that
                    // disallowed it.
                    if(mRequestedDisallowIntercept){
                        parent.requestDisallowInterceptTouchEvent(false);
                        mRequestedDisallowIntercept = false;
                    }
                }
            }
        }
    }
    
    
    public static String eventActionToString(int eventAction) {

        String action = "";
        switch (eventAction) {
          case MotionEvent.ACTION_DOWN:
              action = "Down";
              break;
          case MotionEvent.ACTION_MOVE:
              action = "Move";
              break;
          case MotionEvent.ACTION_POINTER_DOWN:
              action = "Pointer Down";
              break;
          case MotionEvent.ACTION_UP:
              action = "Up";
              break;
          case MotionEvent.ACTION_POINTER_UP:
              action = "Pointer Up";
              break;
          case MotionEvent.ACTION_OUTSIDE:
              action = "Outside";
              break;
          case MotionEvent.ACTION_CANCEL:
              action = "Cancel";
              break;
          case MotionEvent.ACTION_HOVER_ENTER:
              action = "Hover Enter";
              break;
          case MotionEvent.ACTION_HOVER_EXIT:
              action = "Hover Exit";
              break;
          case MotionEvent.ACTION_HOVER_MOVE:
              action = "Hover Move";
              break;
          case MotionEvent.ACTION_SCROLL:
              action = "Scroll";
              break;
      }
      return action;
    }
    
    private class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            // Every message built by obtainMessage carries a Vector2f holding the event's screen x
            // and y. Any other object is rejected before the switch.
            if (!(msg.obj instanceof Vector2f)) throw new IllegalArgumentException("Expected Vector2f as message object");
            
            final Vector2f point = (Vector2f)msg.obj;
            switch (msg.what) {
            case SINGLE_TAP_MESSAGE_ID:
                // The single tap fires only if its state is still QUEUED. A second ACTION_DOWN
                // inside the double tap slop takes the state from QUEUED to NONE first, and then
                // this compareAndSet fails, so the double tap turns into a zoom and never also
                // produces a single tap.
                if (mSingleTapState.compareAndSet(TOUCH_EVENT_STATE_QUEUED, TOUCH_EVENT_STATE_NONE)) {
                    // The handler runs on the main looper, so the single tap pick is passed back
                    // to the map control's task queue rather than called here. The long press
                    // branch below calls the pick directly on this thread and skips it when
                    // getPick returns null.
                    mMapControl.queueTask(new Runnable() { @Override public void run() {
                        mMapControl.getPick().handleTapNative(point.x, point.y);
                    }});
                }
                
                break;
                
            case LONG_PRESS_MESSAGE_ID:
                // Moving from QUEUED to RUN records that the long press fired. A cancel or a move
                // that happened after the message was sent has already left the state at NONE, so
                // this compareAndSet fails and the press is ignored.
                if (mLongPressState.compareAndSet(TOUCH_EVENT_STATE_QUEUED, TOUCH_EVENT_STATE_RUN)) {
                    final Pick pick = mMapControl.getPick();
                    
                    if (pick != null) {
                        pick.didLongPressMap(point.x, point.y);
                    }
                }
                
                break;
                
            default:
                MapsLog.warn(TAG, "Unknown message id");
            }
        }
    }

    private Message obtainMessage(int what, CachedInputEvent cie) {
        return mHandler.obtainMessage(what, new Vector2f(cie.getX(), cie.getY()));
    }
    
    /**
     * Main event dispatcher. Handles one queued touch event on the renderer thread.
     * @param cie The event that is requested to be processed. 
     */ 
    @ThreadRestricted("Renderer")
    protected void processEvent(final CachedInputEvent cie)
    {
        // Stop any running glide; an uninterruptible one keeps going while the event is still processed
        if (!mCamera.cancelGlideImmediate()) {
            MapsLog.info(TAG, "Uninterruptible glide in progress: motion event will be processed but overriden");
        }
        
        final int actionMask = cie.getActionMask();
        
        /*
         * Events other than ACTION_DOWN without an active gesture are only logged.
         */
        if (actionMask != MotionEvent.ACTION_DOWN && mGesture == null) {
            final int pointerIdx = cie.getPointerIdx();
            // print out messages about this event
            MapsLog.info(TAG, "Sanity check: pointer " + pointerIdx + " down but no active action...");
        }
        else {
            if (actionMask == MotionEvent.ACTION_DOWN) {
                // reset touch and add position
                final int pointerIdx = cie.getPointerIdx();
                final int pointerId = cie.getPointerId(pointerIdx);
                mTouches[pointerId].clear();
                mTouches[pointerId].addPosition(cie.getX(pointerIdx), cie.getY(pointerIdx), cie.getTapTime());
                
                mGesture.clear();
                mGesture.onTouchAdded(pointerId, mTouches[pointerId]);
                
                mLastTapDownTime = cie.getTapTime();
                
                mCurrTapDownScreenPos.set(cie.getX(), cie.getY(), 0);
                
                // This is a double tap only when the new press lands within the double tap slop of
                // the last tap up and a single tap is still pending. The compareAndSet also takes
                // that pending tap, so its delayed message will not fire.
                if (mCurrTapDownScreenPos.distanceSquared(mLastTapUpScreenPos) < mDoubleTapSlopSquare
                        && mSingleTapState.compareAndSet(TOUCH_EVENT_STATE_QUEUED, TOUCH_EVENT_STATE_NONE)) {
                    mGesture.setDoubleTapDown(true);
                }
                
                // Any earlier long press message is removed before the new one is sent, and the
                // state is then set to QUEUED. In this order a removed message cannot fire against
                // the new state.
                cancelLongPress(true);
                // The long press is reported at the point where the finger first went down, after
                // LONG_PRESS_DELAY milliseconds.
                mHandler.sendMessageDelayed(obtainMessage(LONG_PRESS_MESSAGE_ID, cie), LONG_PRESS_DELAY);
                
                mLongPressState.set(TOUCH_EVENT_STATE_QUEUED);
            } 
            
            else if (actionMask == MotionEvent.ACTION_POINTER_DOWN) {
                cancelLongPress(true);
                
                // reset touch and add position
                final int pointerIdx = cie.getPointerIdx();
                final int pointerId = cie.getPointerId(pointerIdx);
                mTouches[pointerId].clear();
                mTouches[pointerId].addPosition(cie.getX(pointerIdx), cie.getY(pointerIdx), cie.getTapTime());
                mGesture.onTouchAdded(pointerId, mTouches[pointerId]);
                // Movement counted before the second pointer went down must not carry over into
                // the long press or single finger zoom thresholds.
                mScreenTranslationAccumulator = 0; // now there are at least 2 pointers
            }
            
            else if (actionMask == MotionEvent.ACTION_MOVE)
            {
                // Record all current pointer positions
                for (int p = 0; p < cie.getPointerCount(); ++p) {
                    // save each touch location to touch object
                    final int pointerId = cie.getPointerId(p);
                    mTouches[pointerId].addPosition(cie.getX(p), cie.getY(p), cie.getTapTime());
                }
                
                // Do a detection of the current motion type and handle it
                if (mGesture.isMultitouch()) {
                    final Gesture.MotionType motion = mGesture.motionTypeOfTouches_concluded();
                    
                    switch (motion) {
                    case Tilt:
                        if (mTiltEnabled) {
                            mCamera.setManipulation(MapCameraInterface.MapManipulation.Tilting);
                            final double radians = mGesture.processTilt();
                            mCamera.tiltByRadians(radians);
                        }
                        break;
                    case Zoom:
                        if (mZoomEnabled) {
                            mCamera.setManipulation(MapCameraInterface.MapManipulation.Zooming);
                            handleZoomWithEvent(mGesture);
                        }
                        break;
                    case Roll:
                        if (mRotateEnabled) {
                            mCamera.setManipulation(MapCameraInterface.MapManipulation.Rolling);
                            mCamera.orbitByRadians(mGesture.processRoll());
                        }
                        break;
                    }
                    
                    mGesture.recordMotionType(motion);
                }
                
                // if not multi touch and no multitouch recently...
                if (!mGesture.isMultitouch() && !mGesture.isMultitouchRecently()) {
                    if (mGesture.hasTouch()) {
                        // calculate translation and add to the camera
                        final Touch touch = mGesture.getAnyTouch();
                        double screenMagnitude = 0;
                        if (touch.getNumPositionsRecorded() >= 2) { // at least 2 positions are needed to measure movement
                            screenMagnitude = touch.getLastPosition().distance(touch.getSecondToLastPosition());
                        }
                        mScreenTranslationAccumulator += screenMagnitude;
                        
                        // A drag that begins with the second press of a double tap turns into a
                        // single finger zoom once it has moved past the threshold. Such a drag is
                        // never handed to the long press.
                        if (mGesture.isDoubleTapDown() && mScreenTranslationAccumulator > touch_single_finger_zoom_threshold) {
                            // finger has moved enough for a single finger zoom
                            cancelLongPress(false); // set long press to idle state instead of canceled state
                            mGesture.setSingleFingerZooming(true);
                        }
                        if (mScreenTranslationAccumulator > touch_long_press_distance_threshold) {
                            cancelLongPress(false); // set long press to idle state instead of canceled state
                        } 
                        if (mZoomEnabled && mGesture.isSingleFingerZooming()) { 
                            double magnitude = mGesture.processSingleFingerZoom() * touch_single_finger_zoom_scale_factor;
                            mCamera.zoomWithMagnitude(magnitude);
                        } else if (mScrollEnabled) { // no zooming right now? Scroll!
                            Vector3d translation = scratch6;
                            mGesture.processTranslation(touch, translation);
                            // reject an unusually large Z translation
                            if (translation.z > 100) {
                                MapsLog.error(TAG, "Received abnormal Z translation ", translation.z);
                                translation.z = 0;
                                assert(translation.z <= 100);
                            } 

                            // add to the camera 
                            mCamera.translate(translation);
                        }
                        // only keep the translation accumulator up to the larger of the cancel or single finger zoom thresholds
                        if (mScreenTranslationAccumulator >= Math.max(touch_single_finger_zoom_threshold, touch_long_press_distance_threshold))
                        {
                            mScreenTranslationAccumulator = 0; // reset the accumulator
                        }
                    } else {
                        MapsLog.debug(TAG, DEBUG, "Skipping gesture because it has no touches.");
                    }
                }
            }
            
            // A pointer has ended its journey, so remove it from the current action list
            else if (actionMask == MotionEvent.ACTION_POINTER_UP)
            {
                final int pointerIdx = cie.getPointerIdx();
                final int pointerId = cie.getPointerId(pointerIdx);
                mGesture.onTouchRemoved(pointerId);
            }
        
            // Event has ended. Stop the pending long press and end the gesture
            else if (actionMask == MotionEvent.ACTION_UP) {
                final int pointerIdx = cie.getPointerIdx();
                final int pointerId = cie.getPointerId(pointerIdx);
                // A fired long press (state 2) is kept so that processGestureEnd_singleTouch does
                // not also report a tap.
                cancelLongPress(false);
                mGesture.onTouchRemoved(pointerId);
                
                // The camera ends its own gesture handling before the glides, bounces and taps of
                // processGestureEnd are started.
                mCamera.processGestureEnd();
                processGestureEnd(cie);
            }
            
            // Any other action (e.g. ACTION_CANCEL) drops the pending long press and single tap
            else {
                
                cancelLongPress(true);
                clearSingleTap();

                MapsLog.warn(TAG, "Unknown action [" + cie.getAction() + "]");
            }
        }
    }
    
    @ThreadRestricted("Renderer")
    private void processGestureEnd(CachedInputEvent cie)
    {     
        // The bounce back into the tilt limits runs for any gesture that tilted, before the single
        // or multitouch handling below.
        if (mGesture.didTilt()) {
            mCamera.bounceToTiltBoundary();
        }
        
        if (mGesture.isMultitouchRecently()) {
            processGestureEnd_multiTouch();
        }
        
        else {
            processGestureEnd_singleTouch(cie);
        }
        
        // Reset all state variables and data structures
        for (int i = 0; i < mTouches.length; ++i) {
            mTouches[i].clear();
        }
        
        mGesture.clear();
    }
    
    @ThreadRestricted("Renderer")
    protected void processGestureEnd_singleTouch(CachedInputEvent cie)
    {
        mScreenTranslationAccumulator = 0; 
        final int pointerIdx = cie.getPointerIdx();
        // The touch is read from slot 0, and pointer index 0 is expected here.
        assert(pointerIdx == 0);
        final Touch touch = mTouches[pointerIdx];

        if (!mGesture.isSingleFingerZooming()) {
            final boolean didScroll = swipeCameraForTouch(touch);
            
            if (!didScroll) { // not scrolling? do a single tap
                // A long press that has already fired (state RUN) uses up this touch, so no tap
                // follows.
                if (mLongPressState.get() != TOUCH_EVENT_STATE_RUN) { // long press fired?
                    // this was a single touch, and no roll or tilt did occur
                    // was this a single tap?            
                    if (touch.getNumPositionsRecorded() >= 1) {
                        final Vector3d startPoint = touch.getStartPosition();
                        final Vector3d lastPoint = touch.getLastPosition();
                        // The squared distance is compared with the squared touch slop, which
                        // avoids a square root. For example, a move of (3, 4) pixels gives 25,
                        // which still counts as a tap when the touch slop is 8 (64).
                        int distanceSquare = (int)((lastPoint.x - startPoint.x) * (lastPoint.x - startPoint.x) + 
                                (lastPoint.y - startPoint.y) * (lastPoint.y - startPoint.y));
                        if (distanceSquare <= mTouchSlopSquare) {
                            // zoom in on a double tap, otherwise queue a single tap
                            float x = (float)lastPoint.x;
                            float y = (float)lastPoint.y;
                            
                            if (mGesture.isDoubleTapDown()) {
                                // double tap zoom in
                                if (mZoomEnabled) {
                                    mCamera.zoomInTowardScreen(x, y);
                                }
                            } else if (mSingleTapState.compareAndSet(TOUCH_EVENT_STATE_NONE,
                                    TOUCH_EVENT_STATE_QUEUED)) {
                                mHandler.sendMessageDelayed(obtainMessage(SINGLE_TAP_MESSAGE_ID, cie), mDoubleTapDelay);
                            }
                            
                            // The tap up position is stored for both single and double taps, and
                            // only when the touch stayed within the slop.
                            mLastTapUpScreenPos.set(cie.getX(), cie.getY(), 0);
                        }
                    }
                }
            } 
        }
    }
    
    @ThreadRestricted("Renderer")
    protected void processGestureEnd_multiTouch()
    {
        final Gesture.MotionType lastMotion = mGesture.getMotionType();
        
        switch (lastMotion) {
        case Tilt:
            if (mTiltEnabled) {
                mCamera.bounceToTiltBoundary();
                mCamera.setManipulation(MapCameraInterface.MapManipulation.Tilting);
            }
            break;
        case Zoom: 
            if (mZoomEnabled) {
                fireZoomGlideFromTouches(mGesture);
                mCamera.setManipulation(MapCameraInterface.MapManipulation.Zooming);
            }
            break;
        case Roll: 
            if (mRotateEnabled) {
                double angularVelocity = fireRotaryGlideFromTouches(mGesture);
                mCamera.snapToNorth(angularVelocity);
                mCamera.setManipulation(MapCameraInterface.MapManipulation.Rolling);
            }
            break;
        // A short two finger touch with no recognized motion zooms out around the focal region
        // center. A longer one does nothing.
        case None:
            if (mZoomEnabled) {
                if (mGesture.getLifespanOfEvent() < touch_two_finger_zoom_out_detection_min_seconds) {
                    mCamera.zoomOutTowardScreen(mFocalRegion.exactCenterX(),
                            mFocalRegion.exactCenterY());
                }
            }
            break;
        default:
            // unrecognized and not handled
            assert(false);
            break;
        }
    }
    
    /**
     * mLongPressState uses NONE for idle, QUEUED for a pending long press message and RUN for one
     * that has fired. With cancel true it is forced to NONE. With cancel false only a pending
     * QUEUED becomes NONE, so a fired RUN survives until the gesture end, where it stops the lift
     * from also counting as a tap.
     */
    private void cancelLongPress(boolean cancel) {
        mHandler.removeMessages(LONG_PRESS_MESSAGE_ID);
        if (cancel) {
            mLongPressState.set(TOUCH_EVENT_STATE_NONE);
        }
        else {
            mLongPressState.compareAndSet(TOUCH_EVENT_STATE_QUEUED, TOUCH_EVENT_STATE_NONE);
        }
    }
    
    private void clearSingleTap() {
        mHandler.removeMessages(SINGLE_TAP_MESSAGE_ID);
        mSingleTapState.set(TOUCH_EVENT_STATE_NONE);
    }
    
    private void returnToPool(TransientArray<CachedInputEvent> events) {
        for (int i = 0; i < events.size(); ++i) {
            final CachedInputEvent cie = events.get(i);
            if (cie != null) {
                mEventPool.add(cie);
            }
        }
    }
    
    /**
     * Queued and buffered events are dropped and returned to mEventPool.
     */
    public void clearQueue() {
        synchronized (mEventQueue) {
            returnToPool(mEventQueue);
            returnToPool(mEventBuffer);
            mEventQueue.clear();
            mEventBuffer.clear();
        }
    }
    
    public boolean getZoomEnabled() {
        return mZoomEnabled;
    }
    public void enableZoom(boolean enable) {
        mZoomEnabled = enable;
    }
    
    public boolean getTiltEnabled() {
        return mTiltEnabled;
    }
    public void enableTilt(boolean enable) {
        mTiltEnabled = enable;
    }
    
    public boolean getRotateEnabled() {
        return mRotateEnabled;
    }
    public void enableRotate(boolean enable) {
        mRotateEnabled = enable;
    }
    
    public boolean getScrollEnabled() {
        return mScrollEnabled;
    }
    public void enableScroll(boolean enable) {
        mScrollEnabled = enable;
    }
    
}
