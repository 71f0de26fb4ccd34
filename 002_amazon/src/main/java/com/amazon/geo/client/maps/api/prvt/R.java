package com.amazon.geo.client.maps.api.prvt;

public final class R {
  public static final class attr {
    public static final int locator_button_active = 2130771972;
    public static final int locator_button_inactive = 2130771970;
    public static final int locator_button_off = 2130771969;
    public static final int locator_button_waiting = 2130771971;
    public static final int overlayAlignment = 2130771968;
  }
  public static final class dimen {
    public static final int native_button_content_size = 2131296256;
  }
  public static final class drawable {
    public static final int btn_locator = 2130837504;
    public static final int btn_locator_glow_fixed = 2130837505;
    public static final int btn_locator_glow_rotate = 2130837506;
    public static final int btn_locator_o = 2130837507;
    public static final int btn_locator_states = 2130837508;
    public static final int btn_locator_waiting = 2130837509;
    public static final int compass = 2130837510;
    public static final int compass_arrow = 2130837511;
    public static final int compass_backing = 2130837512;
  }
  public static final class id {
    public static final int bottom = 2131165187;
    public static final int left = 2131165184;
    public static final int right = 2131165185;
    public static final int top = 2131165186;
  }
  public static final class integer {
    public static final int version_product_code = 2131230720;
  }
  public static final class string {
    public static final int data_attribution = 2131099651;
  }
  public static final class style {
    public static final int Text_DataAttribution = 2131361792;
  }
  public static final class styleable {
    /**
          Attributes that can be used with a DataAttribution.
           <p>Includes the following attributes:</p>
           <table>
          
           <tr><td><code>{@link #DataAttribution_android_textColor android:textColor}</code></td><td></td></tr>
           <tr><td><code>{@link #DataAttribution_android_textSize android:textSize}</code></td><td></td></tr>
           <tr><td><code>{@link #DataAttribution_android_textStyle android:textStyle}</code></td><td></td></tr>
           </table>
           @see #DataAttribution_android_textColor
           @see #DataAttribution_android_textSize
           @see #DataAttribution_android_textStyle
         */
    public static final int[] DataAttribution = {
      0x01010095, 0x01010097, 0x01010098
    };
    /**
      <p>This symbol is the offset where the {@link android.R.attr#textColor}
      attribute's value can be found in the {@link #DataAttribution} array.


      <p>Relative to: android.R.attr#textColor
      */
    public static final int DataAttribution_android_textColor = 2;
    /**
      <p>This symbol is the offset where the {@link android.R.attr#textSize}
      attribute's value can be found in the {@link #DataAttribution} array.


      <p>Relative to: android.R.attr#textSize
      */
    public static final int DataAttribution_android_textSize = 0;
    /**
      <p>This symbol is the offset where the {@link android.R.attr#textStyle}
      attribute's value can be found in the {@link #DataAttribution} array.


      <p>Relative to: android.R.attr#textStyle
      */
    public static final int DataAttribution_android_textStyle = 1;
    /**
          Attributes that can be used with a LocatorButtonState.
           <p>Includes the following attributes:</p>
           <table>
          
           <tr><td><code>{@link #LocatorButtonState_locator_button_active com.amazon.geo.maps:locator_button_active}</code></td><td></td></tr>
           <tr><td><code>{@link #LocatorButtonState_locator_button_inactive com.amazon.geo.maps:locator_button_inactive}</code></td><td></td></tr>
           <tr><td><code>{@link #LocatorButtonState_locator_button_off com.amazon.geo.maps:locator_button_off}</code></td><td></td></tr>
           <tr><td><code>{@link #LocatorButtonState_locator_button_waiting com.amazon.geo.maps:locator_button_waiting}</code></td><td></td></tr>
           </table>
           @see #LocatorButtonState_locator_button_active
           @see #LocatorButtonState_locator_button_inactive
           @see #LocatorButtonState_locator_button_off
           @see #LocatorButtonState_locator_button_waiting
         */
    public static final int[] LocatorButtonState = {
      0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
    };
    /**
      <p>This symbol is the offset where the {@link com.amazon.geo.client.maps.api.prvt.R.attr#locator_button_active}
      attribute's value can be found in the {@link #LocatorButtonState} array.


      <p>Relative to: com.amazon.geo.client.maps.api.prvt.R.attr#locator_button_active
      */
    public static final int LocatorButtonState_locator_button_active = 3;
    /**
      <p>This symbol is the offset where the {@link com.amazon.geo.client.maps.api.prvt.R.attr#locator_button_inactive}
      attribute's value can be found in the {@link #LocatorButtonState} array.


      <p>Relative to: com.amazon.geo.client.maps.api.prvt.R.attr#locator_button_inactive
      */
    public static final int LocatorButtonState_locator_button_inactive = 1;
    /**
      <p>This symbol is the offset where the {@link com.amazon.geo.client.maps.api.prvt.R.attr#locator_button_off}
      attribute's value can be found in the {@link #LocatorButtonState} array.


      <p>Relative to: com.amazon.geo.client.maps.api.prvt.R.attr#locator_button_off
      */
    public static final int LocatorButtonState_locator_button_off = 0;
    /**
      <p>This symbol is the offset where the {@link com.amazon.geo.client.maps.api.prvt.R.attr#locator_button_waiting}
      attribute's value can be found in the {@link #LocatorButtonState} array.


      <p>Relative to: com.amazon.geo.client.maps.api.prvt.R.attr#locator_button_waiting
      */
    public static final int LocatorButtonState_locator_button_waiting = 2;
    /**
          Attributes that can be used with a ScreenOverlay.
           <p>Includes the following attributes:</p>
           <table>
          
           <tr><td><code>{@link #ScreenOverlay_overlayAlignment com.amazon.geo.maps:overlayAlignment}</code></td><td></td></tr>
           </table>
           @see #ScreenOverlay_overlayAlignment
         */
    public static final int[] ScreenOverlay = {
      0x7f010000
    };
    /**
      <p>Must be one or more (separated by '|') of the following constant values.</p>
      <table>
      <colgroup align="left" />
      <colgroup align="left" />
      <colgroup align="left" />
      <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
      
      <tr><td><code>bottom</code></td><td>0x08</td><td></td></tr>
      <tr><td><code>left</code></td><td>0x01</td><td></td></tr>
      <tr><td><code>none</code></td><td>0x00</td><td></td></tr>
      <tr><td><code>right</code></td><td>0x02</td><td></td></tr>
      <tr><td><code>top</code></td><td>0x04</td><td></td></tr>
      </table>
      @attr name com.amazon.geo.maps:overlayAlignment
    */
    public static final int ScreenOverlay_overlayAlignment = 0;
  };
}
