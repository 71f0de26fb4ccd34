package com.amazon.geo.client.renderer;

/**
 * Thrown when a Command is invoked on a Renderer that has no means to handle that command.
 */
public class UnhandledCommandException extends RuntimeException {
    private static final long serialVersionUID = -7147119157851425705L;
    private final int mCommandId;

    /**
     * Constructor
     * @param commandId the unique command identifier.
     */
    public UnhandledCommandException(int commandId) {
        // The message embeds the numeric command ID, so the ID can be read from logs as well as
        // from getCommandId().
        super(String.format("Command %d could not be handled.", commandId));
        mCommandId = commandId;
    }
    
    /**
     * Gets the ID of the command being handled.
     * @return the command ID associated with this exception
     */
    public int getCommandId() {
        return mCommandId;
    }
}
