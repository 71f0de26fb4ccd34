/*
 * Defines three immutable protobuf-lite message types: Polygon, Polyline and Circle. Each holds
 * optional numeric, color and flag fields, and each has a mutable Builder. Every message and
 * builder records which fields were explicitly set in a private bitField0_ mask, one bit per
 * field. The has methods, serialization, size calculation and merging all consult that mask rather
 * than the field values. Bytes enter through the static parseFrom overloads, which hand off to
 * PARSER and from there to a private constructor that reads tags until the input ends. In code,
 * objects come from newBuilder, then setters, then build or buildPartial, which copy the values
 * and the mask into a new message.
 */
package com.amazon.geo.client.renderer.shapes;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder type only. The private constructor prevents instances, and all content lives in the
 * nested interfaces and message classes.
 */
public final class Shapes {
  private Shapes() {}

  /**
   * No extensions are declared for these messages, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * Read-only view shared by Polygon and its Builder, so callers can query either the same way.
   * Each has method reports whether the paired field was explicitly set. The get method returns
   * the value, which is the field default when unset.
   */
  public interface PolygonOrBuilder extends MessageLiteOrBuilder {

    boolean hasStrokeWidth();


    float getStrokeWidth();

    boolean hasStrokeColor();


    int getStrokeColor();


    boolean hasFillColor();


    int getFillColor();

    boolean hasZIndex();


    float getZIndex();

    boolean hasVisible();


    boolean getVisible();

    boolean hasGeodesic();


    boolean getGeodesic();
  }
  /**
   * Immutable once returned by build, buildPartial or the parser. Six optional fields, numbered 1
   * to 6, map to bits 0x01 through 0x20 of bitField0_ in declaration order: stroke width, stroke
   * color, fill color, z index, visible, geodesic.
   */
  public static final class Polygon extends GeneratedMessageLite
      implements PolygonOrBuilder {
    /**
     * Used by Builder.buildPartial, which assigns every field and the presence mask right after
     * this call.
     */
    private Polygon(GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    /**
     * Used only by the static block to make the default instance. The flag is ignored, and
     * initFields is called separately there.
     */
    private Polygon(boolean noInit) {}

    /**
     * Shared instance with every presence bit clear. Builder.mergeFrom compares against it by
     * identity to skip work.
     */
    private static final Polygon defaultInstance;
    public static Polygon getDefaultInstance() {
      return defaultInstance;
    }

    public Polygon getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Parsing constructor, reached through PARSER.parsePartialFrom. Defaults are set first, so any
     * field absent from the input reads as its default while its has bit stays clear.
     */
    private Polygon(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of the input, which case 0 turns into the end of the
          // loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Each case label is a wire tag: field number shifted left by 3, plus the wire type.
            // 13 is (1 << 3) | 5, field 1 as a fixed 32-bit float, and 16 is (2 << 3) | 0, field 2
            // as a varint. A field sent with another wire type yields a different tag, for example
            // 8 for field 1 as a varint, so it falls to the default branch and the field keeps its
            // default.
            case 13: {
              bitField0_ |= 0x00000001;
              strokeWidth_ = input.readFloat();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              // readUInt32 returns the raw 32 bits in a Java int, so encoded values above
              // 2147483647 come back negative, like the default -16777216. A repeated tag
              // overwrites the earlier value, so the last occurrence wins.
              strokeColor_ = input.readUInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              fillColor_ = input.readUInt32();
              break;
            }
            // 37 is (4 << 3) | 5, field 4 as a fixed 32-bit float. The tags 24, 40 and 48 are
            // fields 3, 5 and 6 as varints.
            case 37: {
              bitField0_ |= 0x00000008;
              zIndex_ = input.readFloat();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              visible_ = input.readBool();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              geodesic_ = input.readBool();
              break;
            }
            default: {
              // Tags not listed above go to the library, which skips that field's bytes. A false
              // result means an end-group tag was met, which also stops reading.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching the partly filled message lets Builder.mergeFrom keep the fields read before
        // the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Plain I/O failures from the stream are rewrapped, so callers see only
        // InvalidProtocolBufferException, still carrying the partial message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, after the reading loop has stopped.
        makeExtensionsImmutable();
      }
    }

    /**
     * Presence mask, from bit 0x01 for stroke width to 0x20 for geodesic. It is set by the parser
     * or copied from the builder and is not changed afterwards, which keeps the memoized size
     * below valid.
     */
    private int bitField0_;
    public static final int STROKE_WIDTH_FIELD_NUMBER = 1;
    private float strokeWidth_;

    /**
     * Example: parsing input that contains only tag 16 leaves bitField0_ at 0x02. This returns
     * false while hasStrokeColor returns true, and getStrokeWidth still returns the default 10.
     */
    public boolean hasStrokeWidth() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public float getStrokeWidth() {
      return strokeWidth_;
    }

    public static final int STROKE_COLOR_FIELD_NUMBER = 2;
    private int strokeColor_;

    public boolean hasStrokeColor() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public int getStrokeColor() {
      return strokeColor_;
    }

    public static final int FILL_COLOR_FIELD_NUMBER = 3;
    private int fillColor_;

    public boolean hasFillColor() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public int getFillColor() {
      return fillColor_;
    }

    public static final int Z_INDEX_FIELD_NUMBER = 4;
    private float zIndex_;

    public boolean hasZIndex() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public float getZIndex() {
      return zIndex_;
    }

    public static final int VISIBLE_FIELD_NUMBER = 5;
    private boolean visible_;

    public boolean hasVisible() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public boolean getVisible() {
      return visible_;
    }

    public static final int GEODESIC_FIELD_NUMBER = 6;
    private boolean geodesic_;

    public boolean hasGeodesic() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    public boolean getGeodesic() {
      return geodesic_;
    }

    /**
     * Defaults for unset fields. The same values are repeated in the Builder's field initializers,
     * in its clear method and in each clearX method. A change must be made in all of those places,
     * or parsed and built messages will disagree on unset fields.
     */
    private void initFields() {
      strokeWidth_ = 10F;
      // As a signed int this is negative. Written with writeUInt32 it therefore takes the maximum
      // five varint bytes.
      strokeColor_ = -16777216;
      fillColor_ = 0;
      zIndex_ = 0F;
      visible_ = true;
      geodesic_ = false;
    }
    /**
     * Cache for isInitialized: -1 means not yet computed and 1 means true. With no required
     * fields, only 1 is ever stored.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Required-field check used by build and by the library's parse methods. It always returns
     * true here, so those checks never fail for this type.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Fields are written in ascending field number, each only when its presence bit is set. A
     * field explicitly set to its default is still written, an unset one is not, and an empty mask
     * writes zero bytes.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Fills memoizedSerializedSize before writing. The returned value is not used here.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeFloat(1, strokeWidth_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, strokeColor_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, fillColor_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeFloat(4, zIndex_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBool(5, visible_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBool(6, geodesic_);
      }
    }

    /**
     * -1 means not yet computed. Caching holds because the fields do not change once the message
     * is handed out.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums, for each present field, one tag byte plus the value bytes. Example: stroke width and
     * stroke color both set to their defaults give (1 + 4) for the float plus (1 + 5) for
     * -16777216, for 11 bytes. A visible flag alone gives 1 + 1 = 2.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeFloatSize(1, strokeWidth_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeUInt32Size(2, strokeColor_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeUInt32Size(3, fillColor_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeFloatSize(4, zIndex_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBoolSize(5, visible_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBoolSize(6, geodesic_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization replacement is delegated to GeneratedMessageLite.
     */
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Every parseFrom overload delegates to PARSER, which builds the message through the parsing
     * constructor and then checks isInitialized. That check always passes here, so failures come
     * only from malformed input or I/O errors.
     */
    public static Polygon parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Polygon parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Polygon parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Polygon parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Polygon parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Polygon parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes, so several messages can follow
     * one another on one stream. The library returns null when the stream is already at its end.
     */
    public static Polygon parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static Polygon parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static Polygon parseFrom(CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Polygon parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Each call returns a fresh builder with defaults everywhere and no presence bits set.
     */
    public static Polygon.Builder newBuilder() { return Polygon.Builder.create(); }
    public Polygon.Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields the prototype has set, so the builder's presence bits match the
     * prototype's.
     */
    public static Polygon.Builder newBuilder(Polygon prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The builder holds its own copies of the primitive values, so changing it leaves this message
     * untouched.
     */
    public Polygon.Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable accumulator with its own copy of every field and its own bitField0_, using Polygon's
     * bit layout. Setters set the bit and the value, and clear methods drop the bit and restore
     * the default. Neither build nor buildPartial resets the builder, so one builder can produce
     * several messages.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Polygon, Polygon.Builder>
        implements PolygonOrBuilder {
      // Construct using com.amazon.geo.client.renderer.shapes.Shapes.Polygon.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      /**
       * Empty because this message has no nested message fields needing eager builder setup.
       */
      private void maybeForceBuilderInitialization() {
      }
      private static Polygon.Builder create() {
        return new Polygon.Builder();
      }

      /**
       * After the superclass clear, resets every field and presence bit, matching the state of a
       * fresh builder.
       */
      public Polygon.Builder clear() {
        super.clear();
        strokeWidth_ = 10F;
        bitField0_ = (bitField0_ & ~0x00000001);
        strokeColor_ = -16777216;
        bitField0_ = (bitField0_ & ~0x00000002);
        fillColor_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        zIndex_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000008);
        visible_ = true;
        bitField0_ = (bitField0_ & ~0x00000010);
        geodesic_ = false;
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      /**
       * Copies through buildPartial and mergeFrom. Because mergeFrom copies only set fields, the
       * clone's presence bits and values match this builder's.
       */
      public Polygon.Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Polygon getDefaultInstanceForType() {
        return Polygon.getDefaultInstance();
      }

      /**
       * isInitialized always returns true for Polygon, so the exception branch is never taken and
       * build behaves like buildPartial.
       */
      public Polygon build() {
        Polygon result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value, set or not, and copies only the set bits into the new mask. Unset
       * builder fields always hold their defaults, so the result reads like a parsed message with
       * the same fields. Example: after setFillColor(5) alone, the result has bitField0_ 0x04,
       * fill color 5 and defaults elsewhere.
       */
      public Polygon buildPartial() {
        Polygon result = new Polygon(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.strokeWidth_ = strokeWidth_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.strokeColor_ = strokeColor_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.fillColor_ = fillColor_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.zIndex_ = zIndex_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.visible_ = visible_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.geodesic_ = geodesic_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Overlays other onto this builder. A field is copied only when other has it set, so unset
       * fields never overwrite values here, while a set field always does, even when equal to its
       * default. The identity test against the default instance is only a shortcut, since that
       * instance has no bits set.
       */
      public Polygon.Builder mergeFrom(Polygon other) {
        if (other == Polygon.getDefaultInstance()) return this;
        if (other.hasStrokeWidth()) {
          setStrokeWidth(other.getStrokeWidth());
        }
        if (other.hasStrokeColor()) {
          setStrokeColor(other.getStrokeColor());
        }
        if (other.hasFillColor()) {
          setFillColor(other.getFillColor());
        }
        if (other.hasZIndex()) {
          setZIndex(other.getZIndex());
        }
        if (other.hasVisible()) {
          setVisible(other.getVisible());
        }
        if (other.hasGeodesic()) {
          setGeodesic(other.getGeodesic());
        }
        return this;
      }

      /**
       * No field is required, so a builder is always ready to build.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses from the stream and merges the result. The finally block merges even when parsing
       * fails, using the partial message taken from the exception. Fields read before the error
       * therefore stay in this builder while the exception still propagates.
       */
      public Polygon.Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        Polygon parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Polygon) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as Polygon's mask. It starts at 0, so a new builder reports every field as
       * unset.
       */
      private int bitField0_;

      /**
       * The initial 10 must equal the value in initFields, clear and clearStrokeWidth.
       */
      private float strokeWidth_ = 10F;

      public boolean hasStrokeWidth() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }

      public float getStrokeWidth() {
        return strokeWidth_;
      }

      /**
       * Sets bit 0x01 even when the value equals the default 10, so the field is then written on
       * serialization.
       */
      public Polygon.Builder setStrokeWidth(float value) {
        bitField0_ |= 0x00000001;
        strokeWidth_ = value;

        return this;
      }

      /**
       * Drops field 1 from output and returns getStrokeWidth to 10.
       */
      public Polygon.Builder clearStrokeWidth() {
        bitField0_ = (bitField0_ & ~0x00000001);
        strokeWidth_ = 10F;

        return this;
      }

      /**
       * Must stay equal to the stroke color default in initFields and in both clear methods.
       */
      private int strokeColor_ = -16777216;

      public boolean hasStrokeColor() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }

      public int getStrokeColor() {
        return strokeColor_;
      }

      /**
       * Any int is accepted; a negative one is serialized as its unsigned 32-bit pattern in five
       * varint bytes.
       */
      public Polygon.Builder setStrokeColor(int value) {
        bitField0_ |= 0x00000002;
        strokeColor_ = value;

        return this;
      }

      public Polygon.Builder clearStrokeColor() {
        bitField0_ = (bitField0_ & ~0x00000002);
        strokeColor_ = -16777216;

        return this;
      }

      /**
       * No initializer because the Java default 0 equals the message default.
       */
      private int fillColor_ ;

      public boolean hasFillColor() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }

      public int getFillColor() {
        return fillColor_;
      }

      /**
       * Sets bit 0x04, so fill color is written even when the value is 0.
       */
      public Polygon.Builder setFillColor(int value) {
        bitField0_ |= 0x00000004;
        fillColor_ = value;

        return this;
      }

      public Polygon.Builder clearFillColor() {
        bitField0_ = (bitField0_ & ~0x00000004);
        fillColor_ = 0;

        return this;
      }

      /**
       * Java default 0 matches the z index default.
       */
      private float zIndex_ ;

      public boolean hasZIndex() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }

      public float getZIndex() {
        return zIndex_;
      }

      public Polygon.Builder setZIndex(float value) {
        bitField0_ |= 0x00000008;
        zIndex_ = value;

        return this;
      }

      public Polygon.Builder clearZIndex() {
        bitField0_ = (bitField0_ & ~0x00000008);
        zIndex_ = 0F;

        return this;
      }

      /**
       * Must stay equal to the visible default true used in initFields and the clear methods.
       */
      private boolean visible_ = true;

      public boolean hasVisible() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }

      public boolean getVisible() {
        return visible_;
      }

      /**
       * Setting false still sets bit 0x10, so an explicit false is serialized, unlike an unset
       * field.
       */
      public Polygon.Builder setVisible(boolean value) {
        bitField0_ |= 0x00000010;
        visible_ = value;

        return this;
      }

      public Polygon.Builder clearVisible() {
        bitField0_ = (bitField0_ & ~0x00000010);
        visible_ = true;

        return this;
      }

      private boolean geodesic_ ;

      public boolean hasGeodesic() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }

      public boolean getGeodesic() {
        return geodesic_;
      }

      /**
       * Sets bit 0x20 regardless of value.
       */
      public Polygon.Builder setGeodesic(boolean value) {
        bitField0_ |= 0x00000020;
        geodesic_ = value;

        return this;
      }

      public Polygon.Builder clearGeodesic() {
        bitField0_ = (bitField0_ & ~0x00000020);
        geodesic_ = false;

        return this;
      }
    }
    static {
      // Runs at class load, before the PARSER assignment below, so the default instance exists
      // before any parsing. initFields gives it the defaults while its bitField0_ stays 0.
      defaultInstance = new Polygon(true);
      defaultInstance.initFields();
    }
    /**
     * Every parseFrom and parseDelimitedFrom overload, and Builder.mergeFrom, pass through this
     * object. parsePartialFrom builds the message with the stream constructor and skips the
     * initialization check.
     */
    public static Parser<Polygon> PARSER =
        new AbstractParser<Polygon>() {
      public Polygon parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Polygon(input, extensionRegistry);
      }
    };

    /**
     * Lets library code reach PARSER from an instance.
     */
    @Override
    public Parser<Polygon> getParserForType() {
      return PARSER;
    }

  }

  /**
   * Read-only view shared by Polyline and its Builder. Has methods report explicit presence, and
   * get methods return the value or its default.
   */
  public interface PolylineOrBuilder extends MessageLiteOrBuilder {

    boolean hasWidth();


    float getWidth();

    boolean hasColor();


    int getColor();

    boolean hasZIndex();


    float getZIndex();

    boolean hasVisible();


    boolean getVisible();

    boolean hasGeodesic();


    boolean getGeodesic();
  }
  /**
   * Immutable message with five optional fields numbered 1 to 5, tracked by bits 0x01 to 0x10:
   * width, color, z index, visible, geodesic. Its numbering differs from Polygon's beyond field 2,
   * so bytes from one type do not map field for field onto the other.
   */
  public static final class Polyline extends GeneratedMessageLite
      implements PolylineOrBuilder {
    private Polyline(GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private Polyline(boolean noInit) {}

    /**
     * Instance with every bit clear, shared by getDefaultInstance and the builder's mergeFrom
     * identity shortcut.
     */
    private static final Polyline defaultInstance;
    public static Polyline getDefaultInstance() {
      return defaultInstance;
    }

    public Polyline getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Same reading loop as Polygon's, keyed on this message's own tags. Example: Polygon bytes
     * with visible set carry tag 40, which is read here as geodesic. Polygon's fill color tag 24
     * matches no case and is skipped.
     */
    private Polyline(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // 13 is field 1 as a fixed 32-bit float and 16 is field 2 as a varint, the same two
            // tags Polygon uses first.
            case 13: {
              bitField0_ |= 0x00000001;
              width_ = input.readFloat();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              // Values above 2147483647 arrive as negative ints. A repeated tag overwrites, so the
              // last one wins.
              color_ = input.readUInt32();
              break;
            }
            // 29 is (3 << 3) | 5, field 3 as a fixed 32-bit float. The tags 32 and 40 are fields 4
            // and 5 as varints.
            case 29: {
              bitField0_ |= 0x00000004;
              zIndex_ = input.readFloat();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              visible_ = input.readBool();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              geodesic_ = input.readBool();
              break;
            }
            default: {
              // Unlisted tags are skipped by the library. A false result, from an end-group tag,
              // stops reading.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial message travels with the exception so a builder can merge what was read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // I/O failures are rewrapped so only InvalidProtocolBufferException escapes.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }

    /**
     * Bits 0x01 width, 0x02 color, 0x04 z index, 0x08 visible, 0x10 geodesic.
     */
    private int bitField0_;
    public static final int WIDTH_FIELD_NUMBER = 1;
    private float width_;

    public boolean hasWidth() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public float getWidth() {
      return width_;
    }

    public static final int COLOR_FIELD_NUMBER = 2;
    private int color_;

    public boolean hasColor() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public int getColor() {
      return color_;
    }

    public static final int Z_INDEX_FIELD_NUMBER = 3;
    private float zIndex_;

    public boolean hasZIndex() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public float getZIndex() {
      return zIndex_;
    }

    public static final int VISIBLE_FIELD_NUMBER = 4;
    private boolean visible_;

    public boolean hasVisible() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public boolean getVisible() {
      return visible_;
    }

    public static final int GEODESIC_FIELD_NUMBER = 5;
    private boolean geodesic_;

    public boolean hasGeodesic() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public boolean getGeodesic() {
      return geodesic_;
    }

    /**
     * Keep these defaults in step with the Builder's initializers, clear and clearX methods.
     */
    private void initFields() {
      width_ = 10F;
      color_ = -16777216;
      zIndex_ = 0F;
      visible_ = true;
      geodesic_ = false;
    }
    /**
     * -1 means not computed. Since no field is required, only 1 is stored.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Only fields whose bits are set are written, in field-number order; an empty mask writes
     * nothing.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the size; the value itself is unused here.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeFloat(1, width_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, color_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeFloat(3, zIndex_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBool(4, visible_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBool(5, geodesic_);
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * One tag byte plus the value bytes per present field. Example: only color set to 255 gives 1
     * + 2 = 3 bytes, while 127 or less would give 1 + 1 = 2. Width alone gives 1 + 4 = 5.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeFloatSize(1, width_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeUInt32Size(2, color_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeFloatSize(3, zIndex_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBoolSize(4, visible_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBoolSize(5, geodesic_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Delegates to PARSER. isInitialized always passes here, so only malformed input or I/O errors
     * fail.
     */
    public static Polyline parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Polyline parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Polyline parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Polyline parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Polyline parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Polyline parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the message bytes. The library returns null if the
     * stream is already at its end.
     */
    public static Polyline parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static Polyline parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static Polyline parseFrom(CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Polyline parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Fresh builder with defaults and no bits set.
     */
    public static Polyline.Builder newBuilder() { return Polyline.Builder.create(); }
    public Polyline.Builder newBuilderForType() { return newBuilder(); }
    /**
     * Only fields set in the prototype are copied, so presence carries over exactly.
     */
    public static Polyline.Builder newBuilder(Polyline prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Polyline.Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable accumulator with Polyline's bit layout. Setters mark presence, clear methods unmark
     * it and restore defaults, and building leaves the builder unchanged for reuse.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Polyline, Polyline.Builder>
        implements PolylineOrBuilder {
      // Construct using com.amazon.geo.client.renderer.shapes.Shapes.Polyline.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Polyline.Builder create() {
        return new Polyline.Builder();
      }

      /**
       * Restores every default and clears every bit, matching a new builder.
       */
      public Polyline.Builder clear() {
        super.clear();
        width_ = 10F;
        bitField0_ = (bitField0_ & ~0x00000001);
        color_ = -16777216;
        bitField0_ = (bitField0_ & ~0x00000002);
        zIndex_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000004);
        visible_ = true;
        bitField0_ = (bitField0_ & ~0x00000008);
        geodesic_ = false;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      /**
       * The clone carries the same values and presence bits, since mergeFrom copies exactly the
       * set fields.
       */
      public Polyline.Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Polyline getDefaultInstanceForType() {
        return Polyline.getDefaultInstance();
      }

      /**
       * The initialization check always passes for Polyline, so this never throws.
       */
      public Polyline build() {
        Polyline result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all values and only the set bits. Unset builder fields hold their defaults, so the
       * message matches a parsed one with the same present fields.
       */
      public Polyline buildPartial() {
        Polyline result = new Polyline(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.width_ = width_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.color_ = color_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.zIndex_ = zIndex_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.visible_ = visible_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.geodesic_ = geodesic_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Copies only fields set in other. Example: merging a Polyline with only width 3 set into a
       * builder holding color keeps the color and sets width to 3, leaving bits 0x01 and 0x02.
       */
      public Polyline.Builder mergeFrom(Polyline other) {
        if (other == Polyline.getDefaultInstance()) return this;
        if (other.hasWidth()) {
          setWidth(other.getWidth());
        }
        if (other.hasColor()) {
          setColor(other.getColor());
        }
        if (other.hasZIndex()) {
          setZIndex(other.getZIndex());
        }
        if (other.hasVisible()) {
          setVisible(other.getVisible());
        }
        if (other.hasGeodesic()) {
          setGeodesic(other.getGeodesic());
        }
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * On failure the finally block still merges the partial message from the exception before it
       * propagates, so fields parsed so far are kept.
       */
      public Polyline.Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        Polyline parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Polyline) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      /**
       * The initial 10 must match initFields and both clear methods.
       */
      private float width_ = 10F;

      public boolean hasWidth() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }

      public float getWidth() {
        return width_;
      }

      /**
       * Marks field 1 present even for the default 10.
       */
      public Polyline.Builder setWidth(float value) {
        bitField0_ |= 0x00000001;
        width_ = value;

        return this;
      }

      public Polyline.Builder clearWidth() {
        bitField0_ = (bitField0_ & ~0x00000001);
        width_ = 10F;

        return this;
      }

      /**
       * Keep in step with the color default elsewhere in this type.
       */
      private int color_ = -16777216;

      public boolean hasColor() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }

      public int getColor() {
        return color_;
      }

      /**
       * A negative value is serialized as its unsigned 32-bit pattern, taking five varint bytes.
       */
      public Polyline.Builder setColor(int value) {
        bitField0_ |= 0x00000002;
        color_ = value;

        return this;
      }

      public Polyline.Builder clearColor() {
        bitField0_ = (bitField0_ & ~0x00000002);
        color_ = -16777216;

        return this;
      }

      /**
       * Java default 0 equals the z index default.
       */
      private float zIndex_ ;

      public boolean hasZIndex() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }

      public float getZIndex() {
        return zIndex_;
      }

      public Polyline.Builder setZIndex(float value) {
        bitField0_ |= 0x00000004;
        zIndex_ = value;

        return this;
      }

      public Polyline.Builder clearZIndex() {
        bitField0_ = (bitField0_ & ~0x00000004);
        zIndex_ = 0F;

        return this;
      }

      /**
       * Must match the visible default true in initFields and both clear methods.
       */
      private boolean visible_ = true;

      public boolean hasVisible() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }

      public boolean getVisible() {
        return visible_;
      }

      /**
       * An explicit false sets bit 0x08 and is written on serialization.
       */
      public Polyline.Builder setVisible(boolean value) {
        bitField0_ |= 0x00000008;
        visible_ = value;

        return this;
      }

      public Polyline.Builder clearVisible() {
        bitField0_ = (bitField0_ & ~0x00000008);
        visible_ = true;

        return this;
      }

      private boolean geodesic_ ;

      public boolean hasGeodesic() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }

      public boolean getGeodesic() {
        return geodesic_;
      }

      /**
       * Sets bit 0x10 whatever the value.
       */
      public Polyline.Builder setGeodesic(boolean value) {
        bitField0_ |= 0x00000010;
        geodesic_ = value;

        return this;
      }

      public Polyline.Builder clearGeodesic() {
        bitField0_ = (bitField0_ & ~0x00000010);
        geodesic_ = false;

        return this;
      }
    }
    static {
      // Runs before PARSER is assigned, so the default instance is ready before any parse.
      defaultInstance = new Polyline(true);
      defaultInstance.initFields();
    }
    /**
     * Shared by all parse overloads and Builder.mergeFrom; it builds through the stream
     * constructor without the initialization check.
     */
    public static Parser<Polyline> PARSER =
        new AbstractParser<Polyline>() {
      public Polyline parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Polyline(input, extensionRegistry);
      }
    };

    /**
     * Lets library code reach PARSER from an instance.
     */
    @Override
    public Parser<Polyline> getParserForType() {
      return PARSER;
    }

  }

  /**
   * Read-only view shared by Circle and its Builder. Has methods report explicit presence, and get
   * methods return the value or its default.
   */
  public interface CircleOrBuilder extends MessageLiteOrBuilder {

    boolean hasLatitude();


    double getLatitude();

    boolean hasLongitude();


    double getLongitude();

    boolean hasRadius();


    double getRadius();

    boolean hasStrokeWidth();


    float getStrokeWidth();

    boolean hasStrokeColor();


    int getStrokeColor();


    boolean hasFillColor();


    int getFillColor();

    boolean hasZIndex();


    float getZIndex();

    boolean hasVisible();


    boolean getVisible();

    boolean hasGeodesic();


    boolean getGeodesic();
  }
  /**
   * Immutable message with nine optional fields numbered 1 to 9, on bits 0x01 to 0x100: latitude,
   * longitude and radius as doubles, then stroke width, stroke color, fill color, z index, visible
   * and geodesic. No range or sign check is made, so NaN, a negative radius or out-of-range
   * coordinates pass through parsing, building and serialization unchanged.
   */
  public static final class Circle extends GeneratedMessageLite
      implements CircleOrBuilder {
    private Circle(GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private Circle(boolean noInit) {}

    /**
     * Instance with every bit clear; Builder.mergeFrom skips it by identity.
     */
    private static final Circle defaultInstance;
    public static Circle getDefaultInstance() {
      return defaultInstance;
    }

    public Circle getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Defaults first, then tags are read until readTag returns 0 or an end-group tag stops the
     * loop.
     */
    private Circle(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // 9 is (1 << 3) | 1, field 1 as a fixed 64-bit double. The tags 17 and 25 are fields 2
            // and 3 in the same form.
            case 9: {
              bitField0_ |= 0x00000001;
              latitude_ = input.readDouble();
              break;
            }
            case 17: {
              bitField0_ |= 0x00000002;
              longitude_ = input.readDouble();
              break;
            }
            case 25: {
              bitField0_ |= 0x00000004;
              radius_ = input.readDouble();
              break;
            }
            // 37 and 61 are fields 4 and 7 as fixed 32-bit floats, and 40, 48, 64 and 72 are
            // fields 5, 6, 8 and 9 as varints. They differ from Polygon's tags for same-named
            // fields: stroke width is field 1 there but field 4 here.
            case 37: {
              bitField0_ |= 0x00000008;
              strokeWidth_ = input.readFloat();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              // Values above 2147483647 come back as negative ints. Repeated tags overwrite, so
              // the last one wins.
              strokeColor_ = input.readUInt32();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              fillColor_ = input.readUInt32();
              break;
            }
            case 61: {
              bitField0_ |= 0x00000040;
              zIndex_ = input.readFloat();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000080;
              visible_ = input.readBool();
              break;
            }
            case 72: {
              bitField0_ |= 0x00000100;
              geodesic_ = input.readBool();
              break;
            }
            default: {
              // Unlisted tags are skipped by the library. A false result stops reading.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial message goes with the exception so a builder can keep what was read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // I/O failures are rewrapped so only InvalidProtocolBufferException escapes.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }

    /**
     * Nine bits are in use, so the mask runs past one byte; bit 0x100 is geodesic.
     */
    private int bitField0_;
    public static final int LATITUDE_FIELD_NUMBER = 1;
    private double latitude_;

    public boolean hasLatitude() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public double getLatitude() {
      return latitude_;
    }

    public static final int LONGITUDE_FIELD_NUMBER = 2;
    private double longitude_;

    public boolean hasLongitude() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public double getLongitude() {
      return longitude_;
    }

    public static final int RADIUS_FIELD_NUMBER = 3;
    private double radius_;

    public boolean hasRadius() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public double getRadius() {
      return radius_;
    }

    public static final int STROKE_WIDTH_FIELD_NUMBER = 4;
    private float strokeWidth_;

    public boolean hasStrokeWidth() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public float getStrokeWidth() {
      return strokeWidth_;
    }

    public static final int STROKE_COLOR_FIELD_NUMBER = 5;
    private int strokeColor_;

    public boolean hasStrokeColor() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public int getStrokeColor() {
      return strokeColor_;
    }

    public static final int FILL_COLOR_FIELD_NUMBER = 6;
    private int fillColor_;

    public boolean hasFillColor() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    public int getFillColor() {
      return fillColor_;
    }

    public static final int Z_INDEX_FIELD_NUMBER = 7;
    private float zIndex_;

    public boolean hasZIndex() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    public float getZIndex() {
      return zIndex_;
    }

    public static final int VISIBLE_FIELD_NUMBER = 8;
    private boolean visible_;

    public boolean hasVisible() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    public boolean getVisible() {
      return visible_;
    }

    public static final int GEODESIC_FIELD_NUMBER = 9;
    private boolean geodesic_;

    public boolean hasGeodesic() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    public boolean getGeodesic() {
      return geodesic_;
    }

    /**
     * Keep these defaults equal to the Builder's initializers, clear and clearX methods.
     */
    private void initFields() {
      latitude_ = 0D;
      longitude_ = 0D;
      radius_ = 0D;
      strokeWidth_ = 10F;
      strokeColor_ = -16777216;
      fillColor_ = 0;
      zIndex_ = 0F;
      visible_ = true;
      geodesic_ = false;
    }
    /**
     * -1 means not computed. Only 1 is ever stored, since no field is required.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Only set fields are written, in field-number order. Doubles take 8 value bytes and floats 4.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the size; the value itself is unused here.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeDouble(1, latitude_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeDouble(2, longitude_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(3, radius_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeFloat(4, strokeWidth_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(5, strokeColor_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeUInt32(6, fillColor_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeFloat(7, zIndex_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBool(8, visible_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBool(9, geodesic_);
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: latitude, longitude and radius set give 3 × (1 + 8) = 27 bytes. Adding geodesic
     * adds 1 + 1 for 29. Fields 1 to 9 all fit in one-byte tags.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeDoubleSize(1, latitude_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeDoubleSize(2, longitude_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeDoubleSize(3, radius_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeFloatSize(4, strokeWidth_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeUInt32Size(5, strokeColor_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeUInt32Size(6, fillColor_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeFloatSize(7, zIndex_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeBoolSize(8, visible_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeBoolSize(9, geodesic_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Delegates to PARSER. The initialization check always passes, so failures come only from
     * malformed input or I/O errors.
     */
    public static Circle parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Circle parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Circle parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Circle parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Circle parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Circle parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then the message. The library returns null if the stream is
     * already at its end.
     */
    public static Circle parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static Circle parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static Circle parseFrom(CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Circle parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Fresh builder with defaults and no bits set.
     */
    public static Circle.Builder newBuilder() { return Circle.Builder.create(); }
    public Circle.Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies just the prototype's set fields, so presence carries over.
     */
    public static Circle.Builder newBuilder(Circle prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Circle.Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable accumulator with Circle's nine-bit layout. Setters mark presence, clear methods
     * unmark it and restore defaults, and building leaves the builder reusable.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Circle, Circle.Builder>
        implements CircleOrBuilder {
      // Construct using com.amazon.geo.client.renderer.shapes.Shapes.Circle.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Circle.Builder create() {
        return new Circle.Builder();
      }

      /**
       * Restores all nine defaults and clears all nine bits, matching a new builder.
       */
      public Circle.Builder clear() {
        super.clear();
        latitude_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000001);
        longitude_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000002);
        radius_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000004);
        strokeWidth_ = 10F;
        bitField0_ = (bitField0_ & ~0x00000008);
        strokeColor_ = -16777216;
        bitField0_ = (bitField0_ & ~0x00000010);
        fillColor_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        zIndex_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000040);
        visible_ = true;
        bitField0_ = (bitField0_ & ~0x00000080);
        geodesic_ = false;
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }

      /**
       * Values and presence bits carry over, because mergeFrom copies exactly the set fields.
       */
      public Circle.Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Circle getDefaultInstanceForType() {
        return Circle.getDefaultInstance();
      }

      /**
       * The initialization check always passes for Circle, so this never throws.
       */
      public Circle build() {
        Circle result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all nine values and only the set bits. Example: setRadius(50) alone yields
       * bitField0_ 0x04, radius 50 and defaults elsewhere.
       */
      public Circle buildPartial() {
        Circle result = new Circle(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.latitude_ = latitude_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.longitude_ = longitude_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.radius_ = radius_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.strokeWidth_ = strokeWidth_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.strokeColor_ = strokeColor_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.fillColor_ = fillColor_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.zIndex_ = zIndex_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.visible_ = visible_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.geodesic_ = geodesic_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Copies only fields set in other; fields unset there leave this builder's values as they
       * are.
       */
      public Circle.Builder mergeFrom(Circle other) {
        if (other == Circle.getDefaultInstance()) return this;
        if (other.hasLatitude()) {
          setLatitude(other.getLatitude());
        }
        if (other.hasLongitude()) {
          setLongitude(other.getLongitude());
        }
        if (other.hasRadius()) {
          setRadius(other.getRadius());
        }
        if (other.hasStrokeWidth()) {
          setStrokeWidth(other.getStrokeWidth());
        }
        if (other.hasStrokeColor()) {
          setStrokeColor(other.getStrokeColor());
        }
        if (other.hasFillColor()) {
          setFillColor(other.getFillColor());
        }
        if (other.hasZIndex()) {
          setZIndex(other.getZIndex());
        }
        if (other.hasVisible()) {
          setVisible(other.getVisible());
        }
        if (other.hasGeodesic()) {
          setGeodesic(other.getGeodesic());
        }
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * The finally block merges the partial message from a failed parse before the exception
       * propagates, so fields read earlier are kept.
       */
      public Circle.Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        Circle parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Circle) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      /**
       * Java default 0.0 equals the message default, as for longitude and radius.
       */
      private double latitude_ ;

      public boolean hasLatitude() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }

      public double getLatitude() {
        return latitude_;
      }

      /**
       * Any double is accepted, including NaN. Setting 0 still marks the field present and
       * written.
       */
      public Circle.Builder setLatitude(double value) {
        bitField0_ |= 0x00000001;
        latitude_ = value;

        return this;
      }

      public Circle.Builder clearLatitude() {
        bitField0_ = (bitField0_ & ~0x00000001);
        latitude_ = 0D;

        return this;
      }

      private double longitude_ ;

      public boolean hasLongitude() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }

      public double getLongitude() {
        return longitude_;
      }

      public Circle.Builder setLongitude(double value) {
        bitField0_ |= 0x00000002;
        longitude_ = value;

        return this;
      }

      public Circle.Builder clearLongitude() {
        bitField0_ = (bitField0_ & ~0x00000002);
        longitude_ = 0D;

        return this;
      }

      private double radius_ ;

      public boolean hasRadius() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }

      public double getRadius() {
        return radius_;
      }

      /**
       * No sign check: a negative radius is stored and serialized as given.
       */
      public Circle.Builder setRadius(double value) {
        bitField0_ |= 0x00000004;
        radius_ = value;

        return this;
      }

      public Circle.Builder clearRadius() {
        bitField0_ = (bitField0_ & ~0x00000004);
        radius_ = 0D;

        return this;
      }

      /**
       * The initial 10 must match initFields and both clear methods.
       */
      private float strokeWidth_ = 10F;

      public boolean hasStrokeWidth() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }

      public float getStrokeWidth() {
        return strokeWidth_;
      }

      public Circle.Builder setStrokeWidth(float value) {
        bitField0_ |= 0x00000008;
        strokeWidth_ = value;

        return this;
      }

      public Circle.Builder clearStrokeWidth() {
        bitField0_ = (bitField0_ & ~0x00000008);
        strokeWidth_ = 10F;

        return this;
      }

      /**
       * Keep in step with the stroke color default elsewhere in this type.
       */
      private int strokeColor_ = -16777216;

      public boolean hasStrokeColor() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }

      public int getStrokeColor() {
        return strokeColor_;
      }

      /**
       * A negative value is serialized as its unsigned 32-bit pattern in five varint bytes.
       */
      public Circle.Builder setStrokeColor(int value) {
        bitField0_ |= 0x00000010;
        strokeColor_ = value;

        return this;
      }

      public Circle.Builder clearStrokeColor() {
        bitField0_ = (bitField0_ & ~0x00000010);
        strokeColor_ = -16777216;

        return this;
      }

      private int fillColor_ ;

      public boolean hasFillColor() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }

      public int getFillColor() {
        return fillColor_;
      }

      public Circle.Builder setFillColor(int value) {
        bitField0_ |= 0x00000020;
        fillColor_ = value;

        return this;
      }

      public Circle.Builder clearFillColor() {
        bitField0_ = (bitField0_ & ~0x00000020);
        fillColor_ = 0;

        return this;
      }

      private float zIndex_ ;

      public boolean hasZIndex() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }

      public float getZIndex() {
        return zIndex_;
      }

      public Circle.Builder setZIndex(float value) {
        bitField0_ |= 0x00000040;
        zIndex_ = value;

        return this;
      }

      public Circle.Builder clearZIndex() {
        bitField0_ = (bitField0_ & ~0x00000040);
        zIndex_ = 0F;

        return this;
      }

      /**
       * Must match the visible default true in initFields and both clear methods.
       */
      private boolean visible_ = true;

      public boolean hasVisible() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }

      public boolean getVisible() {
        return visible_;
      }

      /**
       * An explicit false sets bit 0x80 and is written.
       */
      public Circle.Builder setVisible(boolean value) {
        bitField0_ |= 0x00000080;
        visible_ = value;

        return this;
      }

      public Circle.Builder clearVisible() {
        bitField0_ = (bitField0_ & ~0x00000080);
        visible_ = true;

        return this;
      }

      private boolean geodesic_ ;

      public boolean hasGeodesic() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }

      public boolean getGeodesic() {
        return geodesic_;
      }

      public Circle.Builder setGeodesic(boolean value) {
        bitField0_ |= 0x00000100;
        geodesic_ = value;

        return this;
      }

      public Circle.Builder clearGeodesic() {
        bitField0_ = (bitField0_ & ~0x00000100);
        geodesic_ = false;

        return this;
      }
    }
    static {
      // Runs before PARSER is assigned, so the default instance exists before any parsing.
      defaultInstance = new Circle(true);
      defaultInstance.initFields();
    }
    /**
     * Shared by all parse overloads and Builder.mergeFrom. It builds through the stream
     * constructor and skips the initialization check.
     */
    public static Parser<Circle> PARSER =
        new AbstractParser<Circle>() {
      public Circle parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Circle(input, extensionRegistry);
      }
    };

    @Override
    public Parser<Circle> getParserForType() {
      return PARSER;
    }

  }
}
