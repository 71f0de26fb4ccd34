/*
 * Robolectric tests of the component framework. They cover how a component's lookup name is
 * chosen, the order in which a componentized context searches its own registry, a chained registry
 * and the platform, and how the handler component is built once per context, dispatches messages
 * through its callbacks and is disposed with its registry.
 */
package com.amazon.client.framework.acf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;

import com.amazon.client.framework.acf.annotations.RegisteredComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    @RegisteredComponent("test.Annotated")
    interface Annotated {
    }

    @RegisteredComponent("test.Renamed")
    interface Renamed {
    }

    @Test
    public void namesComeFromRegisteredNameThenAnnotationThenClassName() {
        // A name registered by call wins over the RegisteredComponent annotation, and a class with
        // neither, such as List, is looked up by its class name.
        Components.registerComponentName(Renamed.class, "test.RenamedByCall");
        assertEquals("test.RenamedByCall", Components.getName(Renamed.class));
        assertEquals("test.Annotated", Components.getName(Annotated.class));
        assertEquals(List.class.getName(), Components.getName(List.class));
        assertEquals("amazon.acf.ComponentRegistry", Components.getName(ComponentRegistry.class));
    }

    @Test
    public void lookupsAskTheContextRegistryThenItsChainThenThePlatform() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentizedContext context = new ComponentizedContext(app);
        ComponentRegistry chained = new AomameComponentRegistry();
        // The chained registry is searched after the context's own registry. So Annotated, which
        // is registered in both, resolves to the local instance, while List comes only from the
        // chain.
        ChainedComponents.chain(context, chained);
        Components.register(chained, List.class, new ArrayList<String>());
        Components.register(chained, Annotated.class, new Annotated() { });
        Annotated local = new Annotated() { };
        Components.register(Components.required(context, ComponentRegistry.class), Annotated.class, local);

        assertTrue(Components.required(context, List.class) instanceof ArrayList);
        assertSame(local, Components.required(context, Annotated.class));
        // Application and LayoutInflater are registered nowhere here and still resolve, from the
        // application and the platform.
        assertSame(app, Components.required(context, Application.class));
        assertTrue(Components.required(context, LayoutInflater.class) != null);
        // For a component found nowhere, optional returns null while required throws
        // IllegalStateException.
        assertNull(Components.optional(context, Renamed.class));
        try {
            Components.required(context, Renamed.class);
            fail("missing component found");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void handlerComponentIsMadeOnceAndRelaysMessagesUntilUnregistered() {
        ComponentizedContext context = new ComponentizedContext(RuntimeEnvironment.getApplication());
        ComponentRegistry registry = Components.required(context, ComponentRegistry.class);
        Components.register(registry, DefaultHandlerComponentFactory.class,
                new DefaultHandlerComponentFactory(context, "test"));
        HandlerComponent handler = HandlerComponent.from(context);
        assertSame(handler, HandlerComponent.from(context));
        assertEquals("handler:test", handler.getName());

        List<String> seen = new ArrayList<String>();
        // The first callback returns true only for message 1, which keeps message 1 from the
        // second callback. Message 2 reaches both callbacks, in the order they were added.
        handler.addMessageHandler(msg -> seen.add("first " + msg.what) && msg.what == 1);
        handler.addMessageHandler(msg -> seen.add("second " + msg.what));
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
        // Runs the queued messages on the main looper so the callbacks have fired before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first 1", "first 2", "second 2"), seen);

        // Destroying the registry disposes the handler, after which adding a callback throws
        // IllegalStateException.
        registry.onDestroy();
        assertTrue(handler.isDisposed());
        try {
            handler.addMessageHandler(msg -> true);
            fail("disposed handler took a callback");
        } catch (IllegalStateException expected) {
        }
    }
}
