package com.amazon.client.framework.mvcp.presentation;

import com.amazon.client.framework.mvcp.view.Presenter;

/**
 * This exception is thrown when a presentation that controls a screen (and is generally important
 * to an application) is unable to be found.  
 */
public class MissingRequiredPresentationException extends RuntimeException {
    
    private static final long serialVersionUID = -7977327980321017951L;

    /**
     * @see {@link Presenter#findPresentationById(int)} and {@link Presentation#findPresentationById(int)}.
     * This is generally used for when the presentation tree should be generated soon after application startup.
     * @param presentationOrPresenter Starting point for finding the presentation.
     * @param presentationId The id of the presentation to find.
     * @return The presentation found
     */
    public static Presentation findPresentationByIdOrThrow(Object presentationOrPresenter, int presentationId) {
        return findPresentationByIdOrThrow(presentationOrPresenter, presentationId, Presentation.class);
    }
    
    /**
     * @see {@link Presenter#findPresentationById(int)} and {@link Presentation#findPresentationById(int)}.
     * Similar to this {@link #findPresentationByIdOrThrow(Object,int)} method except for the cases where your searching off of a presenter.
     * This is generally used for when the presentation tree should be generated soon after application startup.
     * @param presenter Starting point for finding the presentation.
     * @param presentationId The id of the presentation to find.
     * @return The presentation found
     */
    public static Presentation findPresentationByIdOrThrow(Presenter presenter, int presentationId) {
        return findPresentationByIdOrThrow(presenter, presentationId, Presentation.class);
    }
    
    /**
     * @see {@link Presenter#findPresentationById(int)} and {@link Presentation#findPresentationById(int)}.
     * Similar to {@link #findPresentationByIdOrThrow(Object,int)} method except for the cases where your
     * searching off of a presentation.
     * This is generally used for when the presentation tree should be generated soon after application startup.
     * @param presentation Starting point for finding the presentation.
     * @param presentationId The id of the presentation to find.
     * @return The presentation found
     */
    public static Presentation findPresentationByIdOrThrow(Presentation presentation, int presentationId) {
        return findPresentationByIdOrThrow(presentation, presentationId, Presentation.class);
    }
    
    /**
     * This method is used along with {@link #findPresentationByIdOrThrow(Object,int)} for cases when
     * more than one component is being searched for in a part of the tree.
     * @see {@link Presenter#findPresentationById(int)} and {@link Presentation#findPresentationById(int)}.
     * This is generally used for when the presentation tree should be generated soon after application startup.
     * @param presentationOrPresenter Starting point for finding the presentation.
     * @param presentationId The id of the presentation to find.
     * @param requiredType The type of presentation to find.
     * @return The presentation found, as the required type.
     */
    public static <T extends Presentation> T findPresentationByIdOrThrow(Object presentationOrPresenter, int presentationId, Class<T> requiredType) {
        Presentation p;
        // Dispatch goes by runtime type; a null argument is neither type and gets the
        // IllegalArgumentException cause.
        if (presentationOrPresenter instanceof Presenter) {
            
            p = findPresentationByIdOrThrow((Presenter)presentationOrPresenter, presentationId, requiredType);
        
        } else if (presentationOrPresenter instanceof Presentation) {
            
            p = findPresentationByIdOrThrow((Presentation)presentationOrPresenter, presentationId, requiredType);
        
        } else {
            
            throw new MissingRequiredPresentationException(
                    new IllegalArgumentException("presentationOrPresenter argument was neither."));
        }
        
        // This cast always succeeds, since the overloads called above have already checked the
        // type.
        return requiredType.cast(p);
    }
    
    /**
     * This method is used along with {@link #findPresentationByIdOrThrow(Presenter,int)} for cases when
     * more than one component is being searched for in a part of the tree.
     * Similar to {@link #findPresentationByIdOrThrow(Presentation, int, Class)} method except for the cases
     * where your searching off of a presenter.
     * This is generally used for when the presentation tree should be generated soon after application startup.
     * @param presenter Starting point for finding the presentation.
     * @param presentationId The id of the presentation to find.
     * @param requiredType The type of presentation to find.
     * @return The presentation found, as the required type.
     */
    public static <T extends Presentation> T findPresentationByIdOrThrow(Presenter presenter, int presentationId, Class<T> requiredType) {
        // Throws NullPointerException if presenter is null, rather than this exception.
        final Presentation presentation = presenter.findPresentationById(presentationId);
        return validateResult(presentation, presentationId, requiredType);
    }
    
    /**
     * This method is used along with {@link #findPresentationByIdOrThrow(Presentation,int)} for cases when
     * more than one component is being searched for in a part of the tree.
     * Similar to {@link #findPresentationByIdOrThrow(Presenter, int, Class)} method except for the cases
     * where your searching off of another presentation.
     * This is generally used for when the presentation tree should be generated soon after application startup.
     * @param presentation Starting point for finding the presentation.
     * @param presentationId The id of the presentation to find.
     * @param requiredType The type of presentation to find.
     * @return The presentation found, as the required type.
     */
    public static <T extends Presentation> T findPresentationByIdOrThrow(Presentation presentation, int presentationId, Class<T> requiredType) {
        final Presentation foundPresentation = presentation.findPresentationById(presentationId);
        return validateResult(foundPresentation, presentationId, requiredType);
    }
    
    /**
     * Constructor.
     */
    public MissingRequiredPresentationException() {
    }

    /**
     * Constructor
     * @param detailMessage String representing why the exception was thrown.
     */
    public MissingRequiredPresentationException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor
     * @param detailMessage String representing why the exception was thrown.
     * @param throwable The throwable that caused this exception to be thrown.
     */
    public MissingRequiredPresentationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructor
     * @param throwable The throwable that caused this exception to be thrown.
     */
    public MissingRequiredPresentationException(Throwable throwable) {
        super(throwable);
    }
    
    /**
     * A missing presentation and one of the wrong type both become this exception; the wrong type
     * keeps the ClassCastException as its cause.
     */
    private static <T extends Presentation> T validateResult(Presentation presentation, int viewId, Class<T> requiredType) {
        if (presentation == null) {
            // The message reports the requested id, since there is no presentation to describe.
            throw new MissingRequiredPresentationException(String.format("Presentation with id %d was not found.", viewId));
        }
        T p = null;
        try {
            p = requiredType.cast(presentation);
        } catch (ClassCastException e) {
            throw new MissingRequiredPresentationException(e);
        }
        return p;
    }
}
