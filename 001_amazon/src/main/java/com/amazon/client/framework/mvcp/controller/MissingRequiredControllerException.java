package com.amazon.client.framework.mvcp.controller;

/**
 * <p>MissingRequiredControllerException is an exception
 * that may be thrown when casting a Controller to a 
 * consumer-specified interface.</p>
 */
public class MissingRequiredControllerException
extends RuntimeException
{

    private static final long serialVersionUID = -3218818209733838688L;

    /**
     * Casts the specified object to the required controller type or throws an Exception.
     * 
     * @param requiredControllerType class which provides the type of controller expected to cast into.
     * @param controller the object to be cast.
     * @return the controller cast as the required controller type.
     * @throws MissingRequiredControllerException if the controller is null or not of the required type.
     */
    public static <T> T castToOrThrow(final Class<? extends T> requiredControllerType, final Object controller)
    {
        // Checked first so a null yields a message naming the required type instead of passing
        // through cast().
        if (controller == null)
        {
            throw new MissingRequiredControllerException(
                    String.format("Null controller reference provided when a controller of type %s was required.",
                            requiredControllerType.getName()));
        }

        try
        {
            // Class.cast returns null for null input, so the check above is what makes null fail.
            return requiredControllerType.cast(controller);

        }
        catch (ClassCastException cce)
        {
            // Keeps the ClassCastException as the cause and names both the actual and required
            // types.
            throw new MissingRequiredControllerException(
                    String.format("Object of type %s provided when a controller of type %s was required.",
                            controller.getClass().getName(), requiredControllerType.getName()), cce);
        }
    }
    
    public MissingRequiredControllerException() {};
    
    public MissingRequiredControllerException(String detailMessage)
    {
        super(detailMessage);
    };
    
    public MissingRequiredControllerException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    };
    
    public MissingRequiredControllerException(Throwable throwable)
    {
        super(throwable);
    };
    
}
