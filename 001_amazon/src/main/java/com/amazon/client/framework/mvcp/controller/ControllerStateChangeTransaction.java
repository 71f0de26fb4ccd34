package com.amazon.client.framework.mvcp.controller;

import android.util.Log;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;

import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * <p>A {@link ControllerStateChangeTransaction} executes a state location
 * change through a {@link ControllerStateChanger}. The changes are
 * recorded as a small program of instructions and applied to the
 * controller history on commit.</p>
 * 
 * <p>Because the resolution logic can fail for any number of reasons, 
 * a transaction can also be rolled back by unwinding any modifications
 * to the states on the way.</p>
 * 
 * <p>Many of the operations in this class are stack operations.  To make
 * this easy and native, we  mirror the processor stack with stacks tied
 * to each register, as well as the history queues to reverse the stacks easily.</p>
 * 
 * <ul>
 * <li>mHistory is our working model of the current Controller history.</li>
 * <li>mForwardHistory is a queue with our early iteration of the history,
 *     including our desired current state.
 * <li>mEaxStack is a queue containing the states we push to the stack.</li>
 * <li>mEax (yes, (e)ax and (e)bx) are used as the stack when we pop to some state
 *     and continue.</li>
 * <li>mEbx is where we put the new state to switch back to.</li>
 * <li>mTarget is the target state we are transitioning to.</li>
 * <li>mProgram is the list of instructions for this stack machine
 *     representation.</li>
 * </ul>
 */
@ThreadRestricted("One-at-a-time")
final class ControllerStateChangeTransaction
{
    private static final String TAG
        = "MVCP-" + ControllerStateChangeTransaction.class.getSimpleName();
    
    /**
     * Per-thread cached transaction instance.
     */
    private final static ThreadLocal<ControllerStateChangeTransaction> sCached =
        new ThreadLocal<ControllerStateChangeTransaction>() {
        @Override
        protected ControllerStateChangeTransaction initialValue()
        {
            return new ControllerStateChangeTransaction();
        }
    };

    /**
     * Obtain a state change transaction already begun with the given
     * {@link ControllerHistory} and state changer.  The thread's cached
     * instance is reused unless it is still in use.
     */
    public static ControllerStateChangeTransaction obtain(ControllerHistory history,
            ControllerStateChanger stateChanger)
    {
        // The cached instance is still in use while mHistory is non-null; only recycle() clears
        // it, so an unrecycled transaction forces a fresh, uncached allocation here.
        ControllerStateChangeTransaction boss = sCached.get();
        if (boss.mHistory != null)
        {
            boss = new ControllerStateChangeTransaction();
        }
        
        // beginTransaction validates the arguments and records the initial state before any
        // instruction is queued.
        return boss.beginTransaction(history, stateChanger);
    }

    /**
     * Modifies the stored history to pop off the top.
     */
    public ControllerStateChangeTransaction pop()
    {
        // If there's no back history, then we can't pop the back history.
        mProgram.add(MachineInstruction.STOP_IF_NO_BACK_HISTORY);
        
        // Assume we'll be able to pop without issue.
        mProgram.add(MachineInstruction.MODIFY_POP);
        
        // We'll now enter the state below us whose history may have been
        // smashed.  If it changed, we'll exit the forward history Item.
        mProgram.add(MachineInstruction.ENTER_FIRST_BACK_STATE);
        // Runs after the enter, so the popped state still sits first in the forward history and
        // can be exited against the new target.
        mProgram.add(MachineInstruction.EXIT_FIRST_FORWARD_STATE);
        
        return this;
    }
    
    /**
     * Modifies the stored history to pop to a specific state in the history.
     */
    public ControllerStateChangeTransaction popBackTo(URI popToState)
    {
        // State to pop to goes on the runtime stack.
        mEaxStack.addLast(popToState);
        
        // If the state to pop to is already first in the history,
        // there is nothing to do.
        mProgram.add(MachineInstruction.PUSH_EAX);
        // STOP ends the run early, which commit reports as failure (not every instruction ran) and
        // then rolls back the PUSH_EAX.
        mProgram.add(MachineInstruction.STOP_IF_EAX_IS_FIRST_BACK);
        
        // Grab the first back state for exiting.
        mProgram.add(MachineInstruction.PUSH_FIRST_BACK_TO_EBX);
        
        // Move up the history.
        mProgram.add(MachineInstruction.WHILE_FIRST_BACK_NE_EAX_POP);
        
        // Double-check our pop results and return.
        mProgram.add(MachineInstruction.FAIL_IF_EAX_NE_FIRST_BACK);
        // Enter before exit: a failed enter leaves the old state still active, with nothing yet
        // exited.
        mProgram.add(MachineInstruction.ENTER_FIRST_BACK_STATE);
        // ebx holds the state that was on top before any pops, so that state is exited rather than
        // the intermediate ones.
        mProgram.add(MachineInstruction.EXIT_FIRST_EBX_STATE);
        
        return this;
    }
    
    /**
     * Modifies the stored history to pop back through a specific state,
     * removing that state as well.
     */
    public ControllerStateChangeTransaction popBackThrough(URI popThroughState)
    {
        // State to pop to goes on the runtime stack.
        mEaxStack.addLast(popThroughState);
        
        // Load the state to pop through.
        mProgram.add(MachineInstruction.PUSH_EAX);
        
        // Grab the first back state for exiting.
        mProgram.add(MachineInstruction.PUSH_FIRST_BACK_TO_EBX);
        
        // Move up the history.
        mProgram.add(MachineInstruction.WHILE_FIRST_BACK_NE_EAX_POP);
        
        // Pop the matched state as well.
        mProgram.add(MachineInstruction.MODIFY_POP);
        
        // Enter the new top state and exit the old one.
        mProgram.add(MachineInstruction.ENTER_FIRST_BACK_STATE);
        // No FAIL check precedes this, so if the loop runs the history dry it throws from
        // getFirst() instead, which commit reports as false.
        mProgram.add(MachineInstruction.EXIT_FIRST_EBX_STATE);
        
        return this;
    }
    
    /**
     * Modifies the stored history to push the new state.
     */
    public ControllerStateChangeTransaction push(URI newState)
    {
        // Queued at build time, so the new state is first in the forward history when the STOP
        // check and the enter run.
        mForwardHistory.add(newState);
        
        // Nothing to do if the new state is already on top.
        mProgram.add(MachineInstruction.STOP_IF_FIRST_BACK_IS_FIRST_FORWARD);

        // Enter the new state, then exit the top.
        mProgram.add(MachineInstruction.ENTER_FIRST_FORWARD_STATE);
        // Exit happens before MODIFY_PUSH_FROM_FORWARD, so the exited state is still first in the
        // back history.
        mProgram.add(MachineInstruction.EXIT_FIRST_BACK_STATE);

        // Moves the new state from the forward history onto the history; skipped entirely if an
        // earlier step stopped.
        mProgram.add(MachineInstruction.MODIFY_PUSH_FROM_FORWARD);
        
        return this;
    }
    
    /**
     * Modifies the stored history to swap the top state for the new state.
     */
    public ControllerStateChangeTransaction replace(URI newState)
    {
        // Each PUSH_EAX consumes one queued state in order, so queueing and PUSH_EAX must stay
        // paired one to one.
        mEaxStack.addLast(newState);
        mProgram.add(MachineInstruction.PUSH_EAX);
        mProgram.add(MachineInstruction.STOP_IF_EAX_IS_FIRST_BACK);
        
        mProgram.add(MachineInstruction.ENTER_FIRST_EAX_STATE);
        mProgram.add(MachineInstruction.EXIT_FIRST_BACK_STATE);
        
        // Moves the old top to the forward history and puts the eax state on top, so
        // getOldStates() then reports the replaced state.
        mProgram.add(MachineInstruction.MODIFY_SWAP_EAX_TO_FORWARD);
        
        return this;
    }
    
    /**
     * Pops back to oldState, which may be below the top, and replaces it
     * with newState.
     */
    public ControllerStateChangeTransaction popBackToAndReplace(URI oldState, URI newState)
    {
        mEaxStack.addLast(oldState);
        mProgram.add(MachineInstruction.PUSH_EAX);
        
        // Push the top history item
        mProgram.add(MachineInstruction.PUSH_FIRST_BACK_TO_EBX);
        
        // Move up the history.
        mProgram.add(MachineInstruction.WHILE_FIRST_BACK_NE_EAX_POP);
        
        // Double-check our pop results and return.
        mProgram.add(MachineInstruction.FAIL_IF_EAX_NE_FIRST_BACK);
        
        // Queued after oldState; the second PUSH_EAX pops it, leaving newState first in eax above
        // oldState.
        mEaxStack.add(newState);
        mProgram.add(MachineInstruction.PUSH_EAX);
        
        // Enter the new state and exit the old.
        mProgram.add(MachineInstruction.ENTER_FIRST_EAX_STATE);
        mProgram.add(MachineInstruction.EXIT_FIRST_EBX_STATE);
        
        // Pops the newState from eax; oldState stays in eax until recycle() clears it.
        mProgram.add(MachineInstruction.MODIFY_SWAP_EAX_TO_FORWARD);

        return this;
    }
    
    /**
     * Commit the transaction.
     *
     * @return whether the action was successful or not.
     * 
     * @throws IllegalStateException If no history or state changer is attached,
     *                               or if an exception is thrown during the rollback.
     * @throws StateChangeException if a controller failed unexpectedly along
     *                              the way.  The transaction is rolled back
     *                              before the exception propagates.
     */
    public boolean commit()
    {
        // Both checks run before the program so that a recycled or never-begun transaction fails
        // fast.
        if (mHistory == null)
        {
            throw new IllegalStateException("No history object attached. Did you begin a transaction?");
        }
        final ControllerStateChanger stateChanger = mStateChanger;
        if (stateChanger == null)
        {
            throw new IllegalStateException("No state changer attached. Did you begin a transaction?");
        }
        
        // Doubles as the rollback bound: the finally block undoes instructions below this index.
        int instructionPointer = 0;
        // Stays false on every early return and exception, which is what triggers rollback in
        // finally.
        boolean success = false;  // until verified
        
        Deque<URI> forwardHistory = this.mForwardHistory;
        Deque<URI> eaxStack = this.mEaxStack;
        Deque<URI> eax = this.mEax;
        Deque<URI> ebx = this.mEbx;
        Deque<URI> target = this.mTarget;
        
        //
        // For readability and speed,  use abbreviations within the method.
        // That is, local variables that are copied from class variables
        // are abbreviated similar to assembly as if they were a register.
        //
        
        // The back history: the current state is first.
        ControllerHistory bs = mHistory;
        try
        {
            // Set false by any STOP or failed enter/exit; the loop then ends without advancing the
            // pointer.
            boolean keepGoing = true;
            
            while (keepGoing &&
                   instructionPointer <= mProgram.size() - 1)
            {
                MachineInstruction currentInstruction = mProgram.get(instructionPointer);

                switch (currentInstruction)
                {
                case STOP_IF_EAX_IS_FIRST_BACK:
                    // We've already switched to the requested state.
                    if (eax.getFirst().equals(bs.peekFirst()))
                    {
                        keepGoing = false;
                        continue;
                    }
                    break;
                    
                case STOP_IF_NO_BACK_HISTORY:
                    if (bs.peekFirst() == null)
                    {
                        keepGoing = false;
                        continue;
                    }
                    break;
                    
                case STOP_IF_FIRST_BACK_IS_FIRST_FORWARD:
                {
                    final URI h1 = bs.peekFirst();
                    final URI h2 = forwardHistory.peekFirst();
                    
                    // Reference check first so two nulls count as equal, covering empty history
                    // and empty forward history alike.
                    if (h1 == h2 || (h1 != null && h1.equals(h2)))
                    {
                        keepGoing = false;
                        continue;
                    }
                    break;
                }
                
                case PUSH_EAX:
                    // Set forwards.
                    eax.push(eaxStack.pop());
                    break;
                    
                case PUSH_FIRST_BACK_TO_EBX:
                    // Set forwards.
                    ebx.push(bs.getFirst());
                    break;
                    
                case FAIL_IF_EAX_NE_FIRST_BACK:
                    // Fail.
                    if (!eax.getFirst().equals(bs.peekFirst()))
                    {
                        throw new IllegalStateException("FAIL_IF_EAX_NE_FIRST_BACK");
                    }
                    break;

                case WHILE_FIRST_BACK_NE_EAX_POP:
                    // While our requested state != the current top item in there.
                    if (!eax.getFirst().equals(bs.getFirst()))
                    {
                        // Inserting MODIFY_POP at the current index and stepping back one means
                        // the pop runs next and this instruction is re-evaluated after it.
                        // Example: history [c, b, a] popping back to a inserts two pops, growing
                        // the program by two.
                        mProgram.add(instructionPointer, MachineInstruction.MODIFY_POP);
                        // Offset by the increment at the bottom of the loop, leaving the pointer
                        // on the inserted MODIFY_POP.
                        --instructionPointer;
                    }
                    break;
                    
                case MODIFY_POP:
                    // Pop history to a "forward" location for referencing.
                    forwardHistory.push(bs.pop());
                    break;
                    
                case EXIT_FIRST_FORWARD_STATE:
                {
                    // Exit the most forward state (outgoing by c++ conventions)
                    final boolean success0 = stateChanger.exitHierarchicalState(target.getFirst(), forwardHistory.getFirst());
                    if (!success0)
                    {
                        keepGoing = false;
                        continue;
                    }
                    break;
                }
                
                case EXIT_FIRST_BACK_STATE:
                {
                    // Exit the current back state (outgoing by c++ conventions)
                    final boolean success0 = bs.peekFirst() == null
                            || stateChanger.exitHierarchicalState(target.getFirst(), bs.getFirst());
                    if (!success0)
                    {
                        keepGoing = false;
                        continue;
                    }
                    break;
                }
                
                case EXIT_FIRST_EBX_STATE:
                {
                    // Exit the outward-er state (by c++ conventions)
                    final boolean success0 = stateChanger.exitHierarchicalState(target.getFirst(), ebx.getFirst());
                    if (!success0)
                    {
                        keepGoing = false;
                        continue;
                    }
                    break;
                }
                
                case ENTER_FIRST_BACK_STATE:
                {
                    // Enter the most inward state (incoming by c++ conventions)
                    target.push(bs.getFirst());
                    // mBoundController is overwritten even with null, so after a failed enter
                    // getBoundStateController() returns null.
                    final ControllerLocal newBoundController =
                            stateChanger.enterHierarchicalState(target.getFirst());
                    mBoundController = newBoundController;
                    
                    if (newBoundController == null)
                    {
                        keepGoing = false;
                        continue;
                    }
                    break;
                }
                
                case ENTER_FIRST_EAX_STATE:
                {
                    // Enter the most inward state (incoming by c++ conventions)
                    target.push(eax.getFirst());
                    final ControllerLocal newBoundController =
                            stateChanger.enterHierarchicalState(target.getFirst());
                    mBoundController = newBoundController;
                    
                    if (newBoundController == null)
                    {
                        keepGoing = false;
                        continue;
                    }
                    break;
                }
                
                case ENTER_FIRST_FORWARD_STATE:
                {
                    // Enter the most inward state (incoming by c++ conventions)
                    target.push(forwardHistory.getFirst());
                    final ControllerLocal newBoundController =
                            stateChanger.enterHierarchicalState(target.peekFirst());
                    mBoundController = newBoundController;
                    
                    if (newBoundController == null)
                    {
                        keepGoing = false;
                        continue;
                    }
                    break;
                }
                    
                case MODIFY_PUSH_FROM_FORWARD:
                    // Shift our pushing history back to where it belongs.
                    bs.push(forwardHistory.pop());
                    break;
                    
                case MODIFY_SWAP_EAX_TO_FORWARD:
                    // Shift the current history state over to the forward history
                    // and put the eax state on top.
                    if (bs.peekFirst() != null)
                    {
                        forwardHistory.push(bs.pop());
                    }
                    bs.push(eax.pop());
                    break;
                    
                default:
                    // Every enum value is handled; this guards against new instructions added
                    // without a case.
                    throw new IllegalStateException("Unknown instruction in history transaction");
            }
            
            if (keepGoing)
            {
                ++instructionPointer;
            }
        }
            // Successful only if every instruction ran.
            success = (instructionPointer > mProgram.size() - 1);
            
            // Return whether we performed the instructions successfully.
            return success;
        }
        catch (UnhandledStateException ex)
        {
            // Expected controller failures are recorded for getFailureReason() and reported as a
            // false result.
            mFailure = ex;
            return false;
        }
        catch (HistoryStateException ex)
        {
            mFailure = ex;
            // A history read fails before its instruction changes anything, so the rollback
            // starts below it.
            --instructionPointer;
            return false;
        }
        catch (StateChangeException ex)
        {
            mFailure = ex;
            // Rethrown as is; the finally block still rolls back first.
            throw ex;
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Unexpected exception from controller.");
            Log.e(TAG, Log.getStackTraceString(ex));
            
            // Wrapping means callers see only StateChangeException; the original is kept as the
            // cause.
            throw new StateChangeException("Unexpected exception from controller.", ex);
        }
        finally
        {
            // Something bad happened.  Roll back the last few instructions.
            if (!success)
            {
                // Starts at the instruction that failed or stopped, which may have entered or
                // exited part of its state, and undoes back to the first, in reverse order.
                final int failedInstruction = instructionPointer;
                for (; instructionPointer >= 0; --instructionPointer)
                {
                    try
                    {
                        final MachineInstruction instruction = mProgram.get(instructionPointer);
                        switch (instruction)
                        {
                            case STOP_IF_EAX_IS_FIRST_BACK:
                            case STOP_IF_NO_BACK_HISTORY:
                            case STOP_IF_FIRST_BACK_IS_FIRST_FORWARD:
                            case FAIL_IF_EAX_NE_FIRST_BACK:
                            case WHILE_FIRST_BACK_NE_EAX_POP:
                                // Checks have nothing to undo.
                                continue;

                            case PUSH_EAX:
                                // Undo the push.
                                eax.pop();
                                break;
                                
                            case PUSH_FIRST_BACK_TO_EBX:
                                // Undo the push.
                                ebx.pop();
                                break;
                                
                            case MODIFY_POP:
                                // Inverse of MODIFY_POP; inserted pops are undone one by one the
                                // same way.
                                bs.push(forwardHistory.pop());
                                break;
                                
                            case EXIT_FIRST_FORWARD_STATE:
                            {
                                // Re-enter the exited forward state.
                                mBoundController = stateChanger.enterHierarchicalState(forwardHistory.peekFirst());
                                if (mBoundController == null)
                                {
                                    // A state that cannot be re-entered leaves the controllers
                                    // inconsistent; this is turned into an IllegalStateException
                                    // below.
                                    throw new UnhandledStateException(forwardHistory.peekFirst(), true);
                                }
                                break;
                            }
                            
                            case EXIT_FIRST_BACK_STATE:
                                // Re-enter the exited state.
                                if (bs.peekFirst() == null)
                                {
                                    break;
                                }
                                mBoundController = stateChanger.enterHierarchicalState(bs.peekFirst());
                                if (mBoundController == null)
                                {
                                    throw new UnhandledStateException(bs.peekFirst(), true);
                                }
                                break;
                                
                            case EXIT_FIRST_EBX_STATE:
                                // Re-enter the exited outward-er state.
                                mBoundController = stateChanger.enterHierarchicalState(ebx.getFirst());
                                if (mBoundController == null)
                                {
                                    throw new UnhandledStateException(bs.peekFirst(), true);
                                }
                                break;
                                
                            case ENTER_FIRST_BACK_STATE:
                                // Exit the entered state, keeping the controllers of the state
                                // that the rollback returns to.
                                target.pop();
                                final boolean success0 = stateChanger.exitHierarchicalState(mInitialState, bs.getFirst());
                                if (!success0)
                                {
                                    throw new UnhandledStateException(bs.peekFirst(), false);
                                }
                                break;
                                
                            case ENTER_FIRST_EAX_STATE:
                                // Exit the entered state.
                                target.pop();
                                final boolean success1 = stateChanger.exitHierarchicalState(mInitialState, eax.getFirst());
                                if (!success1)
                                {
                                    throw new UnhandledStateException(eax.peekFirst(), false);
                                }
                                break;
                                
                            case ENTER_FIRST_FORWARD_STATE:
                                // Exit the entered state.
                                target.pop();
                                final boolean success2 = stateChanger.exitHierarchicalState(mInitialState, forwardHistory.getFirst());
                                if (!success2)
                                {
                                    throw new UnhandledStateException(forwardHistory.peekFirst(), false);
                                }
                                break;
                                
                            case MODIFY_PUSH_FROM_FORWARD:
                                // Shift pushing history back to the forward bucket.
                                forwardHistory.push(bs.pop());
                                break;
                                
                            case MODIFY_SWAP_EAX_TO_FORWARD:
                                eax.push(bs.pop());
                                if (forwardHistory.peekFirst() != null)
                                {
                                    bs.push(forwardHistory.pop());
                                }
                                break;

                            default:
                                throw new IllegalStateException("Unknown instruction in history transaction");
                        }
                    }
                    catch (Exception e)
                    {
                        // The failed instruction's path may have no controller past the part
                        // that it entered; the exit walk has exited that part.
                        if (instructionPointer == failedInstruction
                                && e instanceof UnhandledStateException)
                        {
                            continue;
                        }
                        // This should never happen.
                        throw new IllegalStateException("Exception thrown on state rollback. The history is horked.", e);                    
                    }
                }
            }
        }
    }

    /**
     * Recycle this transaction object for the future
     */
    public void recycle()
    {
        // Clearing mHistory marks the instance free for reuse by obtain() on this thread.
        mHistory = null;
        mStateChanger = null;
        mFailure = null;
        mForwardHistory.clear();
        mProgram.clear();
        mEaxStack.clear();
        mEbx.clear();
        mEax.clear();
        mTarget.clear();
        mInitialState = null;
        mBoundController = null;
    }
    
    /**
     * Gets the reason this transaction failed.
     */
    public Exception getFailureReason()
    {
        return mFailure;
    }
    
    /**
     * Gets the newly-bound state controller that resulted from this transaction.
     */
    public Controller getBoundStateController()
    {
        return mBoundController;
    }
    
    /**
     * Return the state variable for the time before committing
     */
    public URI getLastState()
    {
        return mInitialState;
    }
    
    /**
     * Returns the states previously in the history that were replaced on commit.
     */
    public URI[] getOldStates()
    {
        // With no forward history, the state current at begin is reported as the only old state.
        return (mForwardHistory.size() == 0) ? new URI[]{mInitialState} :
            mForwardHistory.toArray(new URI[mForwardHistory.size()]);
    }
    
    /**
     * Find the currently-active state
     */
    public URI getCurrentState()
    {
        return mHistory.peekFirst();
    }
    
    /**
     * Begin a state change transaction with a history and a statechanger
     * @param history backing history data structure
     * @param stateChanger api between controllers and states.
     */
    private ControllerStateChangeTransaction beginTransaction(ControllerHistory history,
                                                              ControllerStateChanger stateChanger)
    {
        if (history == null)
        {
            throw new IllegalArgumentException("history argument was null");
        }
        if (stateChanger == null)
        {
            throw new IllegalArgumentException("stateChanger argument was null");
        }
        
        mHistory = history;
        mStateChanger = stateChanger;
        // Captured before any instruction so getLastState() reports the pre-commit state even
        // after the history changes; null when the history is empty.
        mInitialState = mHistory.peekFirst();
        return this;
    }
    
    /**
     * Construct a new state change transaction.
     */
    private ControllerStateChangeTransaction() {};

    private Controller mBoundController;

    private Exception mFailure;
    
    private URI mInitialState;
    
    /**
     * Backing history data structure.
     */
    private ControllerHistory mHistory;
    
    /**
     * API between controllers and states.
     */
    private ControllerStateChanger mStateChanger;

    /**
     * The set of instructions we'll run over to handle this state change.
     */
    private final List<MachineInstruction> mProgram = new ArrayList<MachineInstruction>();

    /**
     * Represents our early history during instruction processing.
     */
    private final Deque<URI> mForwardHistory = new ArrayDeque<URI>();
    
    /**
     * Queue of states waiting to be loaded into the (e)ax register.
     */
    private final Deque<URI> mEaxStack = new ArrayDeque<URI>();
    
    /**
     * (e)ax register to hold potentially-popped stack state for
     * return or forward propagation.
     */
    private final Deque<URI> mEax = new ArrayDeque<URI>();
    
    /**
     * (e)bx register to hold the outward-er state in during state
     * manipulations.  (By c++ conventions)
     */
    private final Deque<URI> mEbx = new ArrayDeque<URI>();
    
    /**
     * Register to track the last target entered, so we can safely
     * exit the correct state.
     */
    private final Deque<URI> mTarget = new ArrayDeque<URI>();

    /**
     * MachineInstruction defines the atomic actions we can take while
     * running a State Transaction.  This will be our dialect of byte-code
     * for state management.
     */
    private enum MachineInstruction {
        STOP_IF_NO_BACK_HISTORY,
        STOP_IF_EAX_IS_FIRST_BACK,
        STOP_IF_FIRST_BACK_IS_FIRST_FORWARD,
        EXIT_FIRST_FORWARD_STATE,
        EXIT_FIRST_BACK_STATE,
        EXIT_FIRST_EBX_STATE,
        ENTER_FIRST_BACK_STATE,
        ENTER_FIRST_FORWARD_STATE,
        ENTER_FIRST_EAX_STATE,
        PUSH_EAX,
        PUSH_FIRST_BACK_TO_EBX,
        MODIFY_POP,
        WHILE_FIRST_BACK_NE_EAX_POP,
        MODIFY_PUSH_FROM_FORWARD,
        MODIFY_SWAP_EAX_TO_FORWARD,
        FAIL_IF_EAX_NE_FIRST_BACK,
    };
}
