package com.amazon.client.framework.mvcp.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;

import java.net.URI;

/**
 * Helper for making a view respond to state changes by enabling/disabling
 * based on state rules.
 * 
 * The helper is intended to be constructed using {@link StatefulAttributeHelperBuilder}.
 */
public class StatefulAttributeHelper{

    /**
     * Decides which list wins when the current state matches both an include and an exclude
     * prefix.
     */
    public static enum MatchOrder {
        INCLUDE_FIRST,
        EXCLUDE_FIRST;
    }
    
    /**
     * Interface to transform requests to change state rules into
     * enable/disable values for a group of views.
     */
    public static abstract class StatefulAttributeListener implements ControllerObserver{
        
        private StatefulAttributeHelper mAttributeHelper;

        /** Implemented in child classes */
        protected abstract void onApplyStateRules(StatefulAttributeHelper helper);

        /** Implemented by ControllerObserver. */
        @Override
        public final void onEnteredStateChange(Controller changedController, boolean isEntered) { }

        /** Implemented by ControllerObserver. */
        @Override
        public final void onRootStateChange(Controller enteredController, URI oldState, URI newState) {
            // Rules are applied only between startObserver and stopObserver, while the helper
            // reference is set.
            if(mAttributeHelper != null){
                onApplyStateRules(mAttributeHelper);
            }
        }
    }
    
    /**
     * Builder class for {@link StatefulAttributeHelper}s.
     *
     */
    public static class StatefulAttributeHelperBuilder {
        private SparseArray<Rule> mRules;
        private StatefulAttributeListener mObserver;
        private RootController mRootController;
        private Context mContext;
        private TypedArray mStyleables;
        private int mStyleablesKey[];
        
        public StatefulAttributeHelperBuilder(RootController controller){
            if(controller == null){
                throw new IllegalArgumentException("A valid root controller is required.");
            }
            mRootController = controller;
            mContext = controller.getContext();
            mRules = new SparseArray<Rule>();
        }
        
        public StatefulAttributeHelperBuilder setObserver(
                StatefulAttributeListener observer) {
            mObserver = observer;
            return this;
        }
        
        public StatefulAttributeHelperBuilder addEnableRule(int ruleEnum, int styleables[], Integer includeID, Integer excludeID){
            // Compares references, not values: two separate Integer objects with equal values pass
            // this check.
            if(includeID == excludeID){
                if(includeID == null){
                    throw new IllegalArgumentException("no inputs to rules!?");
                }
                else{
                    throw new IllegalArgumentException("Include and exclude rules can't be the same attribute.");
                }
            }
            // Reuse the styled attributes while the same styleables are passed in
            if(styleables != mStyleablesKey){
                if(mStyleables != null){
                    mStyleables.recycle();
                }
                mStyleablesKey = styleables;
                mStyleables = mContext.getTheme().obtainStyledAttributes(styleables);
            }
            // A null id leaves that side of the rule empty, so it never matches.
            final CharSequence[] includes = (includeID == null)?null : mStyleables.getTextArray(includeID);
            final CharSequence[] excludes = (excludeID == null)?null : mStyleables.getTextArray(excludeID);
            // Adding a second rule under the same key replaces the first.
            mRules.put(ruleEnum, new Rule(includes, excludes));
            return this;
        }
        
        /**
         * The builder gives up its references and recycles its TypedArray here, so it can't be
         * used again after build.
         */
        public StatefulAttributeHelper build(){
            final SparseArray<Rule> rules = mRules;
            final StatefulAttributeListener observer = mObserver;
            final RootController root = mRootController;
            mRootController = null;
            mObserver = null;
            mContext = null;
            mRules = null;
            mStyleablesKey = null;
            if(mStyleables != null){
                mStyleables.recycle();
                mStyleables = null;
            }
            
            return new StatefulAttributeHelper(root, rules, observer);
        }
    }
    
    /**
     * State prefixes that include or exclude a state.
     *
     */
    private static class Rule {
        private final String[] mInclusions;
        private final String[] mExclusions;

        Rule(CharSequence[] inclusions, CharSequence[] exclusions) {
            mInclusions = toArrayOfStrings(inclusions);
            mExclusions = toArrayOfStrings(exclusions);
        }
        
        public boolean doesStateInclude(String state) {
            if (state != null && mInclusions != null) {
                final int len = mInclusions.length;
                for (int i = 0; i < len; ++i) {
                    // Matching is by prefix: for example, an inclusion of "/a" matches both "/a/b"
                    // and "/ab".
                    if (state.startsWith(mInclusions[i])) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean doesStateExclude(String state) {
            if (state != null && mExclusions != null) {
                final int len = mExclusions.length;
                for (int i = 0; i < len; ++i) {
                    if (state.startsWith(mExclusions[i])) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
    
    private final RootController mRootController;
    private final SparseArray<Rule> mRules;
    private final StatefulAttributeListener mObserver;

    /**
     * 
     * @return The RootController that this helper is listening to.
     */
    public RootController getRootController() {
        return mRootController;
    }

    /**
     * Starts listening for changes to the state of the root controller.
     */
    public void startObserver(){
        // Rules are applied once right away, before observing begins, so the initial state is
        // reflected without waiting for a change.
        if(mObserver != null && mRootController != null){
            mObserver.mAttributeHelper = this;
            mObserver.onApplyStateRules(this);
            mRootController.startObservingController(mObserver);
        }
    }
    
    /**
     * Stops listening for changes to the state of the root controller.
     */
    public void stopObserver(){
        if(mObserver != null){
            mObserver.mAttributeHelper = null;
            if(mRootController != null){
                mRootController.stopObservingController(mObserver);
            }
        }
    }

    /**
     * Evaluates a rule against the current root state, checking inclusions first.
     * <ul>
     * <li>Include values enable the element if the current state is prefixed
     * by any of them</li>
     * <li>Exclude values disable the element if the current state is prefixed
     * by any of them</li>
     * <li>If no rule exists or nothing matches, {@code defaultEnabled} is returned</li>
     * </ul>
     */
    public boolean isEnabled(int ruleEnum, boolean defaultEnabled){
        return isEnabled(ruleEnum, defaultEnabled, MatchOrder.INCLUDE_FIRST);
    }
    
    public boolean isEnabled(int ruleEnum, boolean defaultEnabled, MatchOrder order){
        final Rule rule = mRules.get(ruleEnum);
        if(rule != null){
            // Throws if the root state is null.
            String state = mRootController.getRootState().toString();
            if(MatchOrder.INCLUDE_FIRST == order){
                if(rule.doesStateInclude(state)){
                    defaultEnabled = true;
                } else if(rule.doesStateExclude(state)){
                    defaultEnabled = false;
                }
            } else {
                if(rule.doesStateExclude(state)){
                    defaultEnabled = false;
                } else if(rule.doesStateInclude(state)){
                    defaultEnabled = true;
                }
            }
        }
        // Returned unchanged when no rule exists for the key or when neither list matches.
        return defaultEnabled;
    }
    
    private StatefulAttributeHelper (RootController rootController, final SparseArray<Rule> rules, StatefulAttributeListener observer) {
        mRules = rules;
        mObserver = observer;
        mRootController = rootController;
    }
    
    /**
     * Returns null for null input, which the Rule checks treat as "no prefixes".
     */
    private static String[] toArrayOfStrings(CharSequence[] charSeqArray) {
        String[] stringArray = null;
        if(charSeqArray != null) {
            stringArray = new String[charSeqArray.length];
            for (int i = 0; i < charSeqArray.length; i++) {
                stringArray[i] = charSeqArray[i].toString();
            }
        }
        return stringArray;
    } 
}
