package com.amazon.client.framework.mvcp.controller;

import android.content.Context;
import android.os.Bundle;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.Registrar;
import com.amazon.client.framework.acf.UIRegistrar;
import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycleAdapter;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.mvcp.presentation.Presentation;

import java.net.URI;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * <p>
 * The {@code RootController} is the root of the {@code Controller} hierarchy
 * and drives navigation between its child {@code Controllers}. It keeps the
 * history of root states, commits state change transactions against the
 * hierarchy and notifies all registered controllers after each change.
 * <p>
 * The RootController can be observed via {@link ControllerObserver}.
 * <p>
 * Its history is saved to and restored from the Activity instance state once
 * {@link #startObservingActivity()} has been called.
 */
@RegisteredComponent("amazon.activity.mvcp.RootController")
public class RootController extends ActivityComponentBase implements ControllerLocal, Component {

  /**
   * The name of this controller, forward slash.
   */
  public static final String ROOT_CONTROLLER_NAME = "/";

  /**
   * The URI for the RootController root state.
   */
  public static final URI ROOT_CONTROLLER_URI = URI.create(ROOT_CONTROLLER_NAME);

  /**
   * The key for the Bundle after onActivitySaveInstanceState occurs.
   */
  public static final String HISTORY_KEY = "RootControllerHistory";

  /**
   * Number of transactions currently in progress.
   */
  private int mTransactionsInProgress = 0;

  /**
   * True to throw a crash on nested transactions.
   */
  private boolean mCrashOnNestedTransactions = false;

  /**
   * Queue of pending state changes.
   */
  private final Queue<PendingStateChangeTransaction> mTransactionQueue = new LinkedList<PendingStateChangeTransaction>();

  /**
   * Indicates a processing loop. In which case, new pending transactions do not
   * get processed by this class upon finishing.
   */
  private boolean mProcessingTransactionQueue = false;

  /**
   * Head of the deque is the current root state; the constructor seeds it with "/" so peekFirst
   * never returns null before a restore or replace.
   */
  private RootControllerHistory mHistory = new RootControllerHistory();

  /**
   * Observable objects.
   */
  private final Registrar<ControllerObserver> mRegistrar = new UIRegistrar<ControllerObserver>();

  /**
   * Transactions use this client to exit and enter controller states; replaceHistory calls it
   * directly to skip transaction history handling.
   */
  private final RootControllerTransactionClient mTransactionClient = new RootControllerTransactionClient(this);

  /**
   * Registration handler.
   */
  private final Map<String, ControllerReg> mRootHierarchy = new HashMap<String, ControllerReg>();

  /**
   * Root registration of this RootController.
   */
  private final ControllerReg mRootRegistration = new ControllerReg(this);

  /**
   * The controller bound to the current state.
   */
  private Controller mActiveController;

  /**
   * Constructor.
   *
   * @param context
   *          The Context for a Controller, which is the Activity.
   */
  public RootController(Context context) {
    super(context);
    // The root registration is keyed by "/" so the hierarchy map always holds the root even before
    // any child is added.
    mRootHierarchy.put(ROOT_CONTROLLER_NAME, mRootRegistration);
    // A fresh history holds exactly one state, the root URI, so getRootState is non-null from
    // construction on.
    mHistory.push(URI.create(ROOT_CONTROLLER_NAME));
    mActiveController = this;
  }

  /**
   * Saves the RootController stack of history into a bundle.
   *
   * @param targetOut
   *          The bundle to save the history into, required.
   */
  public void saveHistory(Bundle targetOut) {
    if (targetOut == null) {
      throw new IllegalArgumentException("savedInstanceState argument was null.");
    }

    // Stores the live history object, so any change made before the Bundle is written out shows up
    // in the saved state.
    targetOut.putParcelable(HISTORY_KEY, mHistory);
  }

  /**
   * Will restore the history in a Bundle to this RootController.
   *
   * @param bundle
   *          The bundle to restore from.
   * @return Returns true if successful.
   */
  public boolean restoreHistory(Bundle bundle) {
    if (bundle == null) {
      throw new IllegalArgumentException("savedInstanceState argument was null.");
    }

    // A Bundle without HISTORY_KEY yields null here, and replaceHistory then returns false and
    // changes nothing.
    RootControllerHistory saved = bundle.getParcelable(HISTORY_KEY);

    return replaceHistory(saved);
  }

  /**
   * Does nothing for the root controller.
   */
  @Override
  public void onStateChangeComplete(Controller bindableController, URI[] oldState, URI newState, boolean popping) {
    // Does nothing for the Root Controller.
  }

  /**
   * Notifies the observers registered on this controller of a root state
   * change.
   */
  @Override
  public void notifyObservers(Controller boundController, URI oldState, URI newState) {
    for (ControllerObserver observer : mRegistrar) {
      observer.onRootStateChange(boundController, oldState, newState);
    }
  }

  /**
   * @return Returns an unmodifiable collection of the history states.
   */
  public Collection<URI> getHistory() {
    return mHistory.asUnmodifiableCollection();
  }

  @Override
  public String getControllerName() {
    return ROOT_CONTROLLER_NAME;
  }

  @Override
  public Controller getParentController() {
    return null;
  }

  @Override
  public LinkedList<URI> getRootHistory() {
    return mHistory.toList();
  }

  @Override
  public boolean replaceRootHistory(Collection<URI> history) {
    if (history == null) {
      throw new IllegalArgumentException("The history argument cannot be null");
    }

    return replaceHistory(new RootControllerHistory(history));
  }

  @Override
  public Controller getActiveController() {
    return mActiveController;
  }

  @Override
  public URI getRootState() {
    // The head of the deque is the newest state, because push adds at the front.
    return mHistory.peekFirst();
  }

  @Override
  public boolean replaceRootState(URI newState) {

    if (newState == null) {
      throw new IllegalArgumentException("state argument was null.");
    }

    boolean result = false;

    ControllerStateChangeTransaction trans = ControllerStateChangeTransaction.obtain(mHistory, mTransactionClient);
    try {
      trans.replace(newState);
      // Replace counts as backwards, so controllers are told the old state was dismissed.
      result = commit(trans, true);
    } finally {
      trans.recycle();
    }

    return result;
  }

  @Override
  public boolean pushRootState(URI newState) {

    if (newState == null) {
      throw new IllegalArgumentException("state argument was null.");
    }

    boolean result = false;

    ControllerStateChangeTransaction trans = ControllerStateChangeTransaction.obtain(mHistory, mTransactionClient);
    try {
      trans.push(newState);
      // A push is the only forward change here; popping is false for the broadcast.
      result = commit(trans, false);
    } finally {
      trans.recycle();
    }

    return result;
  }

  @Override
  public boolean shiftRootState(boolean shouldReplace) {

    boolean result = false;

    URI currentRootState = mHistory.peekFirst();
    // shiftState is applied to the current head state, which is never null while the history holds
    // at least the seeded root.
    URI shiftedState = ControllerStateUtilsInternal.shiftState(currentRootState);

    if (shouldReplace) {

      final String shiftedStatePath = shiftedState.getPath();
      URI shiftedStateInHistory = null;

      // If the old state is deeper in the entered controller hierarchy than
      // the shifted new state, search the history for the old/new lowest state.
      if (currentRootState.getPath().startsWith(shiftedStatePath)) {
        for (URI historyState : mHistory.asUnmodifiableCollection()) {
          if (historyState.getPath().startsWith(shiftedStatePath)) {
            // Keeps overwriting, so the match ends as the oldest entry of the contiguous run.
            shiftedStateInHistory = historyState;

          } else {
            // Stop once the run of history states sharing the path has ended.
            if (shiftedStateInHistory != null) {
              break;
            }
          }
        }
      }

      result = true;

      if (shiftedStateInHistory != null) {
        // A failed pop leaves result false and skips the replace below.
        result = popRootStateBackTo(shiftedStateInHistory);
      }

      if (result) {

        // If popBackTo(..) did not change the state, replace it, otherwise
        // don't.
        result =
            mHistory.peekFirst().equals(shiftedState)
                ? true
                : replaceRootState(shiftedState);
      }

    } else {
      result = pushRootState(shiftedState);
    }
    return result;
  }

  @Override
  public boolean popRootState() {
    boolean result = false;

    ControllerStateChangeTransaction trans = ControllerStateChangeTransaction.obtain(mHistory, mTransactionClient);
    try {
      trans.pop();
      result = commit(trans, true);
    } finally {
      trans.recycle();
    }

    return result;
  }

  @Override
  public boolean popRootStateToDocumentRootState() {
    boolean result = false;

    ControllerStateChangeTransaction trans = ControllerStateChangeTransaction.obtain(mHistory, mTransactionClient);

    try {
      URI docRoot = ControllerStateUtilsInternal.toDocumentRoot(getRootState());
      // Pops to the document root of the current state; the transaction decides what happens when
      // that state is not in the history.
      trans.popBackTo(docRoot);
      result = commit(trans, true);
    } finally {
      trans.recycle();
    }

    return result;
  }

  @Override
  public boolean popDocumentAndReplace(URI newState) {

    URI docRoot = ControllerStateUtilsInternal.toDocumentRoot(newState);
    final String docRootPath = docRoot.getPath();

    // Null means every history state lies under the new document root, so there is nothing to pop
    // and the new state is pushed.
    URI firstUncommon = getFirstStateWithoutCommonPath(docRootPath);

    return firstUncommon == null
        ? pushRootState(newState)
        : popRootStateBackToAndAdd(firstUncommon, newState);
  }

  @Override
  public boolean popDocumentRootState() {
    boolean result = false;

    ControllerStateChangeTransaction trans = ControllerStateChangeTransaction.obtain(mHistory, mTransactionClient);
    try {

      final String docRootPath = ControllerStateUtilsInternal.toDocumentRoot(getRootState()).getPath();

      URI firstUncommon = getFirstStateWithoutCommonPath(docRootPath);

      // If every state shares the document path, nothing is committed and false is returned.
      if (firstUncommon != null) {
        result = commit(trans.popBackTo(firstUncommon), true);
      }
    } finally {
      trans.recycle();
    }

    return result;
  }

  @Override
  public boolean popRootStateBackTo(URI pointInTime) {
    boolean result = false;

    ControllerStateChangeTransaction trans = ControllerStateChangeTransaction.obtain(mHistory, mTransactionClient);
    try {
      trans.popBackTo(pointInTime);
      result = commit(trans, true);
    } finally {
      trans.recycle();
    }

    return result;
  }

  @Override
  public boolean popRootStateBackThrough(URI pointInTime) {
    boolean result = false;

    ControllerStateChangeTransaction trans = ControllerStateChangeTransaction.obtain(mHistory, mTransactionClient);
    try {
      trans.popBackThrough(pointInTime);
      result = commit(trans, true);
    } finally {
      trans.recycle();
    }

    return result;
  }

  @Override
  public boolean popRootStateBackToAndReplace(URI pointInTime, URI newState) {
    boolean result = false;

    ControllerStateChangeTransaction trans = ControllerStateChangeTransaction.obtain(mHistory, mTransactionClient);
    try {
      // When the target is already the head, there is nothing to pop, so this becomes a plain
      // replace.
      if (getRootState().equals(pointInTime)) {
        trans.replace(newState);
      } else {
        trans.popBackToAndReplace(pointInTime, newState);
      }
      result = commit(trans, true);
    } finally {
      trans.recycle();
    }

    return result;
  }

  @Override
  public boolean popRootStateBackToAndAdd(URI oldState, URI newState) {
    boolean result = false;

    URI firstHist = null;

    ControllerStateChangeTransaction trans = ControllerStateChangeTransaction.obtain(mHistory, mTransactionClient);
    try {

      boolean foundOldState = false;
      Iterator<URI> iterator = mHistory.asUnmodifiableCollection().iterator();
      // Walks newest to oldest; firstHist ends as the state just newer than oldState. Example:
      // history [d, c, b, a] with oldState b gives firstHist c, so c is replaced by newState and b
      // stays below it.
      while (iterator.hasNext() && !foundOldState) {
        URI currentState = iterator.next();
        if (currentState.equals(oldState)) {
          foundOldState = true;
        } else {
          firstHist = currentState;
        }
      }

      // Without this, a missing oldState would leave firstHist set to the oldest entry and pop
      // nearly all of the history.
      if (!foundOldState) {
        firstHist = null;
      }

      // Also null when oldState is the head itself; in that case the new state is pushed on top.
      if (firstHist != null) {
        trans.popBackToAndReplace(firstHist, newState);
        result = commit(trans, true);
      } else {
        trans.push(newState);
        result = commit(trans, false);
      }
    } finally {
      trans.recycle();
    }

    return result;
  }

  @Override
  public void addPendingTransaction(PendingStateChangeTransaction trans) {
    // Pending transactions are drained only by onFinishTransaction, so adding one outside a
    // transaction would leave it in the queue until the next transaction ends.
    if (mTransactionsInProgress == 0) {
      throw new IllegalStateException("Cannot add a pending transaction when no transactions are in progress");
    }

    mTransactionQueue.add(trans);
  }

  @Override
  public boolean isEntered() {
    // Always true for the root, since the constructor sets the active controller and commit only
    // assigns the bound controller after a successful change.
    return mActiveController != null;
  }

  /**
   * Is used to detect if a client of this controller is attempting to start a
   * transaction while another one is still in progress.
   *
   * @return If true, crash the application if nested transactions are detected.
   */
  public boolean isCrashOnNestedTransactionsEnabled() {
    return mCrashOnNestedTransactions;
  }

  /**
   * @param crashOnNestedTransactions
   *          Set to true to cause a crash to validate that this root controller
   *          is not being used in a nested fashion.
   */
  public void setCrashOnNestedTransactionsEnabled(boolean crashOnNestedTransactions) {
    mCrashOnNestedTransactions = crashOnNestedTransactions;
  }

  @Override
  public boolean enterState(URI state, String[] namespaceSections) throws UnhandledStateException {
    return false;
  }

  @Override
  public boolean onEnteredStateChange(URI state, String[] namespaceSections) throws UnhandledStateException {
    // RootController kicks off changes. It never reacts.
    return false;
  }

  @Override
  public boolean willHandleExitState(URI state, String[] namespaceSections) {
    return false;
  }

  @Override
  public boolean exitState(URI state, String[] namespaceSections) throws UnhandledStateException {
    // RootController never exits.
    return false;
  }

  /**
   * The root controller is contained in every state whose path starts with
   * the root name.
   */
  @Override
  public boolean isContainedInState(URI state) {
    boolean result = false;

    if (state != null) {
      String statePath = state.getPath();
      // Every absolute path starts with "/", so any state with a path contains the root; a URI
      // with a null path, such as an opaque one, does not.
      if (statePath != null && statePath.startsWith(ROOT_CONTROLLER_NAME)) {
        result = true;
      }
    }

    return result;
  }

  @Override
  public boolean isContainedInHistory() {
    return isContainedInHistory(this);
  }

  @Override
  public void startObservingController(final ControllerObserver observer) {
    mRegistrar.add(observer);
  }

  @Override
  public void stopObservingController(final ControllerObserver observer) {
    mRegistrar.remove(observer);
  }

  public void startObservingActivity() {

    final ActivityComponentLifecycleAdapter lifecycleListener = new ActivityComponentLifecycleAdapter() {
      @Override
      public void onActivityCreate(Bundle savedInstance) {
        // A null savedInstance means a fresh start; the seeded root history is kept.
        if (savedInstance != null) {
          restoreHistory(savedInstance);
        }
      }

      @Override
      public void onActivitySaveInstanceState(Bundle targetOut) {
        saveHistory(targetOut);
      }
    };

    // Unless this is called, the history is neither saved nor restored across Activity recreation.
    mRegistrationHelper.register(lifecycleListener);
  }

  @Override
  public void addControllerChild(Controller localControler) {
    // Always registers directly under the root registration.
    addChildAt(this, localControler.getControllerName(), localControler);
  }

  /**
   * Removes the provided controller from its parent's registration.
   */
  @Override
  public void removeControllerChild(Controller childController) {
    removeChild(childController);
  }

  /**
   * Will return the controller associated to the provided name.
   *
   * @param controllerName
   *          Name of controller, required.
   * @return Returns the controller associated to the name, or null if no
   *         controller found.
   */
  @Override
  public Controller findController(String controllerName) {

    // Names are normalized on both insertion and lookup, so different spellings of one name reach
    // the same child.
    return searchControllers(new FindControllerVisitor(ControllerStateUtilsInternal.normalizedName(controllerName)),
        mRootRegistration);
  }

  @Override
  public Presentation findPresentation(int presentationId) {
    return searchControllers(new FindPresentationVisitor(presentationId), mRootRegistration);
  }

  @Override
  public Presentation findLocalPresentation(int presentationId) {
    return null;
  }

  // /////////////////////////
  // Package Methods.
  // /////////////////////////

  void addChildAt(Controller start, String controllerName, final Controller childController) {
    // The start controller must already be registered; otherwise an unregistered caller could not
    // attach children anywhere.
    ControllerReg reg = findControllerRegistration(start, mRootRegistration);
    if (reg != null) {

      Map<String, ControllerReg> children = reg.children;
      if (!(childController instanceof ControllerLocal)) {
        throw new IllegalArgumentException("children must implement ControllerLocal");
      }

      // A child re-added under the same normalized name replaces the old registration, and the
      // children registered beneath it are lost.
      children.put(
          ControllerStateUtilsInternal.normalizedName(controllerName),
          new ControllerReg((ControllerLocal) childController));
    } else {
      throw new IllegalStateException("Unknown controller tried to use this root controller.");
    }
  }

  void removeChild(final Controller childController) {
    if (childController == null) {
      return;
    }

    final Controller parentController = childController.getParentController();

    // The root's parent is null, so the root itself can never be removed.
    if (parentController == null) {
      return;
    }

    ControllerReg parentReg = findControllerRegistration(parentController, mRootRegistration);

    if (parentReg != null) {
      Map<String, ControllerReg> children = parentReg.children;
      // No-op if the parent is not registered or the name is absent.
      children.remove(ControllerStateUtilsInternal.normalizedName(childController));
    }
  }

  /**
   * Is meant for package level access only, and for searching for a controller.
   *
   * @param start
   *          The controller to start the search from.
   * @param controllerName
   *          The name of the controller to search for.
   * @return Returns the Controller entry with the name.
   */
  Controller findControllerAt(Controller start, String controllerName) {
    ControllerReg reg = findControllerRegistration(start, mRootRegistration);

    if (reg != null) {
      return searchControllers(
          new FindControllerVisitor(ControllerStateUtilsInternal.normalizedName(controllerName)),
          reg);
    }

    // Throws rather than returning null so that a missing registration stays distinct from
    // "controller not found".
    throw new IllegalArgumentException("Non-child controller tried to use the RootController.");
  }

  /**
   * Is meant for package level access only, and for searching for a
   * presentation.
   *
   * @param start
   *          Required.
   * @param id
   *          The View Id of the presentation to return.
   * @return Returns the presentation, or null if none was found.
   */
  Presentation findPresentationAt(Controller start, int id) {
    ControllerReg reg = findControllerRegistration(start, mRootRegistration);

    if (reg != null) {
      return searchControllers(new FindPresentationVisitor(id), reg);
    }

    throw new IllegalArgumentException("Non-child controller tried to use the RootController.");
  }

  /**
   *
   * @return Returns a map of all controllers hanging off the root controller.
   */
  Map<String, ControllerReg> getControllerHierarchy() {
    return mRootHierarchy;
  }

  /**
   * Is useful for determining if a controller is still associated to an active
   * state.
   *
   * @param controllerLocal
   *          The controller to test, required.
   * @return Returns true if the controller is still in the state hierarchy.
   */
  boolean isContainedInHistory(ControllerLocal controllerLocal) {
    boolean result = false;

    // Works on a copy of the history, so a change during the scan does not affect this iteration.
    Collection<URI> history = getRootHistory();

    for (URI stateInStack : history) {

      if (controllerLocal.isContainedInState(stateInStack)) {
        result = true;
        break;
      }
    }

    return result;
  }

  // /////////////////////////
  // Private Methods.
  // /////////////////////////

  /**
   * Traverses the controllers breadth first, starting at startAt, until the
   * visitor reports that the search is complete.
   *
   * @param visitor
   *          The visitor applied to each registration.
   * @param startAt
   *          The registration to start the traversal from.
   * @return Returns the result of the visitor.
   */
  private <T> T searchControllers(ControllerVisitor<T> visitor, ControllerReg startAt) {

    // Breadth first, and children come out in insertion order through the LinkedHashMap, so the
    // shallowest first-registered match wins.
    Queue<ControllerReg> tree = new ArrayDeque<ControllerReg>();

    tree.add(startAt);

    ControllerReg reg = null;

    // Notify visitors always return false, so every registration is visited exactly once.
    search: while (!tree.isEmpty()) {
      reg = tree.remove();
      if (visitor.visitController(reg)) {

        // What we are looking for has been found.
        break search;
      }

      for (ControllerReg child : reg.children.values()) {
        tree.add(child);
      }
    }

    return visitor.getResult();
  }

  private interface ControllerVisitor<T> {

    /**
     *
     * @param entry
     *          required.
     * @return Returns true if this is the controller entry should return its
     *         result, which will effectively break the search.
     */
    public boolean visitController(ControllerReg entry);

    /**
     *
     * @return Returns true if this Visitor returned by
     *         {@link #getResult() getResult()} is meaningful and should be used
     *         to stop the search.
     */
    public boolean hasResult();

    /**
     * Returns the result of the visited controllers. For instance, search
     * visitors may return their result before the entire hierarchy has been
     * visited.
     *
     * @return Returns the result, or null if there is none.
     */
    public T getResult();
  }

  /**
   * Helper container for controller hierarchy management and registration
   * traversal.
   */
  static final class ControllerReg {

    ControllerLocal controller;
    Map<String, ControllerReg> children;

    boolean skipFlag;

    ControllerReg(ControllerLocal controller) {
      this.controller = controller;
      // Insertion order fixes both the search priority and the notification order.
      children = new LinkedHashMap<String, ControllerReg>();// Supports ordered
                                                            // iteration.
    }
  }

  /**
   * Search visitor for the findController API.
   */
  private static final class FindControllerVisitor implements ControllerVisitor<ControllerLocal> {

    private final String mNormalizedName;

    private ControllerLocal mResult;

    FindControllerVisitor(String normalizedControllerName) {
      mNormalizedName = normalizedControllerName;
    }

    @Override
    public boolean visitController(ControllerReg reg) {

      boolean result = false;

      if (mNormalizedName.equals(reg.controller.getControllerName())) {
        mResult = reg.controller;
        result = true;
      }

      return result;
    }

    @Override
    public boolean hasResult() {
      return mResult != null;
    }

    @Override
    public ControllerLocal getResult() {
      return mResult;
    }
  }

  /**
   * Search visitor for the findPresentation API.
   */
  private static final class FindPresentationVisitor implements ControllerVisitor<Presentation> {
    private final int mSearchForPresentationId;

    private Presentation mResult;

    FindPresentationVisitor(int presentationId) {
      mSearchForPresentationId = presentationId;
    }

    @Override
    public boolean visitController(ControllerReg reg) {
      mResult = reg.controller.findLocalPresentation(mSearchForPresentationId);

      return hasResult();
    }

    @Override
    public boolean hasResult() {
      return mResult != null;
    }

    @Override
    public Presentation getResult() {
      return mResult;
    }
  }

  /**
   * Notifies every visited controller that a state change completed.
   */
  private static final class NotifyStateChangeCompleteVisitor implements ControllerVisitor<Void> {
    private final Controller mController;

    private final URI[] mOldStates;

    private final URI mNewState;

    private final boolean mDismiss;

    NotifyStateChangeCompleteVisitor(Controller enteredController, URI[] oldState, URI newState, boolean isDismiss) {
      mController = enteredController;
      mOldStates = oldState;
      mNewState = newState;
      mDismiss = isDismiss;
    }

    @Override
    public Void getResult() {
      return null;
    }

    @Override
    public boolean hasResult() {
      return false;
    }

    @Override
    public boolean visitController(ControllerReg reg) {
      reg.controller.onStateChangeComplete(mController, mOldStates, mNewState, mDismiss);
      return false;
    }
  }

  /**
   * Lets every visited controller notify its observers of a state change,
   * passing the last of the old states.
   */
  private static final class NotifyObserversVisitor implements ControllerVisitor<Void> {

    private final Controller mController;

    private final URI mOldState;

    private final URI mNewState;

    NotifyObserversVisitor(Controller boundController, URI[] oldState, URI newState) {
      mController = boundController;
      // Observers get only the most recent old state; an empty array yields null.
      mOldState = oldState.length > 0 ? oldState[oldState.length - 1] : null;
      mNewState = newState;
    }

    @Override
    public Void getResult() {
      return null;
    }

    @Override
    public boolean hasResult() {
      return false;
    }

    @Override
    public boolean visitController(ControllerReg reg) {
      reg.controller.notifyObservers(mController, mOldState, mNewState);
      return false;
    }

  }

  // /////////////////////////
  // Private Methods.
  // /////////////////////////

  /**
   * Will attempt to find the registration of the given controller by starting
   * at startAt, which can be the root registration or a branch of the
   * hierarchy.
   *
   * @param controller
   *          The controller to search for.
   * @param startAt
   *          The registration to start the depth first search from.
   * @return Returns the controller registration, or null if no registration
   *         found.
   */
  private ControllerReg findControllerRegistration(Controller controller, ControllerReg startAt) {
    return findControllerRegistrationDepthFirst(controller, startAt);
  }

  private ControllerReg findControllerRegistrationDepthFirst(Controller controller, ControllerReg startAt) {

    ControllerReg found = startAt;

    // Matches by identity, not equals, so two controllers with equal names stay distinct.
    if (controller != startAt.controller) {
      found = null;

      Collection<ControllerReg> regsAtLevel = startAt.children.values();

      for (ControllerReg nextStartAt : regsAtLevel) {
        if (nextStartAt.controller == controller) {
          found = nextStartAt;
          break;

        } else {
          found = findControllerRegistrationDepthFirst(controller, nextStartAt);

          if (found != null) {
            break;
          }
        }
      }
    }

    return found;
  }

  // /////////////////////////
  // Private Methods for Transactions.
  // /////////////////////////

  /**
   * Commits the transaction and, if it succeeds, updates the active controller
   * and broadcasts the state change.
   *
   * @param transaction
   *          The transaction information for the operation.
   * @param backwards
   *          Whether or not the state change dismisses states.
   * @return Returns true if successful.
   */
  private boolean commit(ControllerStateChangeTransaction transaction, boolean backwards) {

    boolean result = false;
    onStartTransaction();
    try {
      result = transaction.commit();

      if (result) {
        // The active controller changes only on success; a failed commit leaves it and the history
        // untouched.
        mActiveController = transaction.getBoundStateController();

        Controller boundController = mActiveController;
        URI newState = transaction.getCurrentState();
        URI[] oldStates = transaction.getOldStates();

        // Runs while the transaction count is still raised, so pending transactions that listeners
        // add wait until onFinishTransaction.
        broadcastStateChange(boundController, newState, backwards, oldStates);
      }
    } finally {
      // Runs even if commit throws, so the counter cannot stay raised and block the queue from
      // draining.
      onFinishTransaction();
    }

    return result;
  }

  private boolean replaceHistory(RootControllerHistory newHistory) {
    boolean result = false;

    // A null or empty new history is rejected, so the history is never replaced by one without a
    // current state.
    if (newHistory != null && newHistory.peekFirst() != null) {

      URI oldState = mHistory.peekFirst();
      URI newState = newHistory.peekFirst();

      boolean oldExitSuccessful = false;

      onStartTransaction();
      try {

        if (oldState != null) {
          try {
            // Exits the old state with the target state known, which happens before the new state
            // is entered.
            mTransactionClient.exitHierarchicalState(newState, oldState);
            oldExitSuccessful = true;
          } catch (UnhandledStateException e) {
            // The old state could not be left, so the new one is not entered.
            return result;
          }
        }

        try {
          Controller boundController = mTransactionClient.enterHierarchicalState(newState);

          if (boundController != null) {
            mActiveController = boundController;
            // Swapped only after the new state is entered, so a failure keeps the old history.
            mHistory = newHistory;

            broadcastStateChange(boundController, newState, false, oldState);
            result = true;
          }
        } catch (UnhandledStateException e) {
          // Handled below by re-entering the old state.
        }

      } finally {
        // If there was a controller on the old state and the result of this
        // method is false, try to get the old controller back.
        if (!result && oldExitSuccessful) {
          // Restores the old state on a failed entry, so the active controller again matches the
          // unchanged history.
          try {
            mTransactionClient.enterHierarchicalState(oldState);
          } catch (UnhandledStateException e) {
            // Ignore
          }
        }

        onFinishTransaction();
      }

    }

    return result;
  }

  private void onStartTransaction() {
    // Without the flag, nesting is only counted and allowed.
    if (mCrashOnNestedTransactions && mTransactionsInProgress > 0) {
      throw new IllegalStateException("State change transaction attempted while another transaction is still in progress");
    }

    mTransactionsInProgress++;
  }

  private void onFinishTransaction() {
    mTransactionsInProgress--;

    // The processing flag stops a pending transaction's own commits from starting a second drain
    // loop inside this one; their follow-ups join this queue instead.
    if (mTransactionsInProgress == 0 && !mProcessingTransactionQueue && !mTransactionQueue.isEmpty()) {
      mProcessingTransactionQueue = true;

      // Process the queue.
      for (PendingStateChangeTransaction trans = mTransactionQueue.poll(); trans != null; trans =
          mTransactionQueue.poll()) {
        // Each pending commit may add more entries, and poll picks them up in FIFO order.
        trans.commit(this);
      }

      mProcessingTransactionQueue = false;
    }
  }

  /**
   * Will attempt to find the first state in the history whose path doesn't
   * start with commonPathFromNewState. This is to assist when checking for
   * states to pop back to when using the composite methods such as
   * {@link #popDocumentRootState()}.
   *
   * @param commonPathFromNewState
   *          a CONSTRUCTED path, not a full state. The segments of this path
   *          should match the current document info.
   * @return Returns null if no dissimilar state was found, meaning every
   *         state in the history starts with commonPathFromNewState.
   */
  private URI getFirstStateWithoutCommonPath(String commonPathFromNewState) {
    URI first = null;

    // Loop through history.
    Iterator<URI> iterator = mHistory.asUnmodifiableCollection().iterator();

    boolean hasNext = iterator.hasNext();

    URI historyState = null;

    while (hasNext) {

      historyState = iterator.next();
      hasNext = iterator.hasNext();

      // Does each URI start with commonPathFromNewState.
      if (!historyState.getPath().startsWith(commonPathFromNewState)) {
        first = historyState;
        break;
      }
    }

    return first;
  }

  /**
   * The broadcasting for state change.
   * <p>
   * All registered controllers are notified, whether or not they are part of
   * the active state.
   *
   * @param boundController
   *          The {@link Controller} entered.
   *
   * @param state
   *          The desired navigation state after the entrance to the controller.
   */
  private void broadcastStateChange(Controller boundController, URI state, boolean popping, URI... oldState) {

    // Notify the controllers.
    searchControllers(
        new NotifyStateChangeCompleteVisitor(boundController, oldState, state, popping),
        mRootRegistration);

    // Notify the observers.
    searchControllers(new NotifyObserversVisitor(boundController, oldState, state), mRootRegistration);
  }
}
