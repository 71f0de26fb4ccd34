/*
 * Records one clickstream event through MetricLoggerModule and reads back the tab-separated line
 * it writes to metrics.log in the app's files directory. The test checks the program and source
 * names, then each counter, timer, string and data point in turn. Each one must keep the type
 * JavaScript gave it.
 */
package com.amazon.now.react.modules;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.amazon.now.util.ReadableConverters;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetricLoggerModuleTest {

    @Test
    public void recordedDataPointsKeepTheTypesJavaScriptGives() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MetricLoggerModule module = new MetricLoggerModule(new ReactApplicationContext(app));
        // The data point type codes come from the module's own constants, so the test uses
        // whatever values it exports for CK and TI.
        Map<?, ?> types = (Map<?, ?>) module.getConstants().get("DataPointType");
        JSONObject event = new JSONObject("{programName:'P',sourceName:'S',counters:{c:3},timers:{t:1.5},"
                + "strings:{s:'v',n:1},usageInfo:{pageType:'aisle',teamName:'team',hitType:'pageTouch'},"
                + "isAnonymous:true,eventData:{}}")
                .put("dataPoints", new JSONArray()
                        .put(new JSONObject("{name:'k',sample:1,value:'A1'}").put("type", types.get("CK")))
                        .put(new JSONObject("{name:'d',sample:2,value:'12'}").put("type", types.get("TI"))));

        module.recordClickstreamMetricEvent(new ReadableConverters().toWritableMap(event));

        String[] recorded = new String(Files.readAllBytes(new File(app.getFilesDir(), "metrics.log").toPath()))
                .split("\t");
        // Fields 3 to 9 are checked, and each has the form name=value;type;sample. For example,
        // counter c with 3 becomes c=3.0;CT;1, and data point d with sample 2 becomes d=12;TI;2.
        assertEquals(Arrays.asList("P", "S", "c=3.0;CT;1", "t=1.5;TI;1", "s=v;DV;1", "k=A1;CK;1", "d=12;TI;2"),
                Arrays.asList(recorded).subList(3, 10));
    }
}
