/*
 * Holds two protocol buffer lite message types: TrafficUpdate has four repeated unsigned integer
 * lists, a repeated list of nested IncidentStatus records and two required scalars, and
 * IncidentStatus has an id, coordinates, two enums, descriptions and times. Incoming bytes flow
 * from the static parseFrom methods into PARSER, which runs each type's private stream constructor
 * to read tagged fields. Outgoing bytes come from writeTo, which first calls getSerializedSize so
 * that the cached packed-list lengths exist. Built messages do not change; edits go through a
 * Builder and then build or buildPartial. Field presence lives in bitField0_ masks, whose layout
 * differs between messages and builders.
 */
package com.amazon.geo.server.maps.layers.traffic;

import com.google.protobuf.ExtensionRegistryLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder class: it only groups the message types, their builders and the read-only views
 * they implement, and keeps no state of its own.
 */
public final class TrafficUpdates {
  /**
   * Private so the holder is never instantiated; all its members are static or nested.
   */
  private TrafficUpdates() {
  }

  /**
   * Registers nothing, because no extensions are declared for these messages; a registry passed in
   * is left unchanged.
   */
  public static void registerAllExtensions(final ExtensionRegistryLite registry) {
  }

  /**
   * Immutable top-level message. Its fields are set either by the stream constructor or by
   * Builder.buildPartial and are not reassigned afterwards, which is what lets isInitialized and
   * getSerializedSize cache their answers in memo fields.
   */
  public static final class TrafficUpdate extends com.google.protobuf.GeneratedMessageLite
      implements com.amazon.geo.server.maps.layers.traffic.TrafficUpdates.TrafficUpdateOrBuilder {
    // Use TrafficUpdate.newBuilder() to construct.
    private TrafficUpdate(final com.google.protobuf.GeneratedMessageLite.Builder builder) {
      // The base class takes what it needs from the builder; this message's own fields are filled
      // in afterwards by Builder.buildPartial, which assigns them directly.
      super(builder);
    }

    /**
     * Used only by the static initializer to make the default instance; fields stay null until
     * initFields runs there, so the instance must not be read before that.
     */
    private TrafficUpdate(final boolean noInit) {
    }

    /**
     * Shared empty message returned by getDefaultInstance; Builder.mergeFrom compares against it
     * by identity to skip merging a message that carries no fields.
     */
    private static final TrafficUpdate defaultInstance;

    public static TrafficUpdate getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public TrafficUpdate getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Presence bits for the two required scalars: 0x1 marks nodeId_ and 0x2 marks
     * respGenTimeMinutesEpoch_. Repeated fields have no bit here, and an empty list means absent.
     * The Builder uses a different layout, and buildPartial remaps it.
     */
    private int bitField0_;
    // repeated uint32 rcl_ids = 1;
    public static final int RCL_IDS_FIELD_NUMBER = 1;
    /**
     * Holds uint32 values as Java ints. After parsing or building, this is either an empty
     * immutable list or an unmodifiable list, so callers who receive it from getRclIdsList cannot
     * change it.
     */
    private List<Integer> rclIds_;

    // repeated uint32 start_offset_pct = 2;
    public static final int START_OFFSET_PCT_FIELD_NUMBER = 2;
    private List<Integer> startOffsetPct_;

    // repeated uint32 end_offset_pct = 3;
    public static final int END_OFFSET_PCT_FIELD_NUMBER = 3;
    private List<Integer> endOffsetPct_;

    // repeated uint32 color_argb = 4;
    public static final int COLOR_ARGB_FIELD_NUMBER = 4;
    /**
     * As in the other uint32 lists, a value above 2^31 - 1 appears here as a negative int; the
     * serializer still treats it as unsigned, so 0xFF000000 takes five varint bytes.
     */
    private List<Integer> colorArgb_;

    // repeated IncidentStatus incident_updates = 5;
    public static final int INCIDENT_UPDATES_FIELD_NUMBER = 5;
    /**
     * Nested incident records; each one must pass its own isInitialized for this message to count
     * as complete.
     */
    private List<IncidentStatus> incidentUpdates_;

    // required uint64 node_id = 6;
    public static final int NODE_ID_FIELD_NUMBER = 6;
    /**
     * A uint64 kept in a signed long, so values of 2^63 and above read back as negative; the wire
     * encoding is unaffected.
     */
    private long nodeId_;

    // required uint32 resp_gen_time_minutes_epoch = 7;
    public static final int RESP_GEN_TIME_MINUTES_EPOCH_FIELD_NUMBER = 7;
    private int respGenTimeMinutesEpoch_;

    /**
     * Sets every field to its empty or zero value without touching bitField0_. The stream
     * constructor calls it before reading, and the static initializer calls it for the default
     * instance.
     */
    private void initFields() {
      rclIds_ = Collections.emptyList();
      startOffsetPct_ = Collections.emptyList();
      endOffsetPct_ = Collections.emptyList();
      colorArgb_ = Collections.emptyList();
      incidentUpdates_ = Collections.emptyList();
      nodeId_ = 0L;
      respGenTimeMinutesEpoch_ = 0;
    }

    /**
     * Cached result of isInitialized: -1 means not yet computed, 0 means incomplete and 1 means
     * complete. The cache holds only because the message does not change after construction.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Complete means that both required scalars carry presence bits and every nested incident is
     * itself complete; the first missing piece stores 0 and returns false. Builder.build and the
     * library's parseFrom path check this before handing a message out.
     */
    @Override
    public final boolean isInitialized() {
      final byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }

      if (!hasNodeId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasRespGenTimeMinutesEpoch()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Walks the incidents in order and stops at the first incomplete one; thanks to the memo,
      // the walk happens only on the first call.
      for (int i = 0; i < getIncidentUpdatesCount(); i++) {
        if (!getIncidentUpdates(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in ascending field-number order. The four integer lists always go out in
     * packed form, one tag and one length prefix followed by bare varints, even if they arrived
     * unpacked; empty lists write nothing. Scalars are written only when their presence bit is
     * set.
     */
    @Override
    public void writeTo(final com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      // Needed for its side effect: it fills in the per-list memoized data sizes used below as
      // length prefixes. Without it, the first writeTo on a fresh message would write -1 as each
      // packed length.
      getSerializedSize();
      // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited form used for
      // packing. For rclIds_ [5, 300] this writes 10, then the length 3, then 0x05 and the two
      // bytes of 300.
      if (getRclIdsList().size() > 0) {
        output.writeRawVarint32(10);
        output.writeRawVarint32(rclIdsMemoizedSerializedSize);
      }
      // Elements go out without per-element tags because the packed header above already names the
      // field; on an empty list this loop does nothing, matching the skipped header.
      for (int i = 0; i < rclIds_.size(); i++) {
        output.writeUInt32NoTag(rclIds_.get(i));
      }
      if (getStartOffsetPctList().size() > 0) {
        // Tag 18 is field 2 packed (2 << 3 | 2); tags 26 and 34 below follow the same rule for
        // fields 3 and 4.
        output.writeRawVarint32(18);
        output.writeRawVarint32(startOffsetPctMemoizedSerializedSize);
      }
      for (int i = 0; i < startOffsetPct_.size(); i++) {
        output.writeUInt32NoTag(startOffsetPct_.get(i));
      }
      if (getEndOffsetPctList().size() > 0) {
        output.writeRawVarint32(26);
        output.writeRawVarint32(endOffsetPctMemoizedSerializedSize);
      }
      for (int i = 0; i < endOffsetPct_.size(); i++) {
        output.writeUInt32NoTag(endOffsetPct_.get(i));
      }
      if (getColorArgbList().size() > 0) {
        output.writeRawVarint32(34);
        output.writeRawVarint32(colorArgbMemoizedSerializedSize);
      }
      for (int i = 0; i < colorArgb_.size(); i++) {
        output.writeUInt32NoTag(colorArgb_.get(i));
      }
      // Each incident is written with its own tag 5 and a length prefix by writeMessage, which
      // asks the incident for its serialized size; repeated messages are never packed.
      for (int i = 0; i < incidentUpdates_.size(); i++) {
        output.writeMessage(5, incidentUpdates_.get(i));
      }
      // A required field without its presence bit is simply left out, so a message made with
      // buildPartial can serialize while incomplete.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt64(6, nodeId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(7, respGenTimeMinutesEpoch_);
      }
    }

    /**
     * -1 means not yet computed; any other value is the total byte count that writeTo produces.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Adds up the byte size of every field that writeTo emits and memoizes the total. Each packed
     * list contributes its element bytes plus, only when it is non-empty, one tag byte and the
     * varint size of the data length; as a side effect, each list's data length is stored for
     * writeTo.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      {
        int dataSize = 0;
        for (int i = 0; i < rclIds_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(rclIds_.get(i));
        }
        size += dataSize;
        // Example: rclIds_ [5, 300] gives dataSize 1 + 2 = 3, so size grows by 3 + 1 tag byte + 1
        // length byte = 5. An empty list adds nothing.
        if (!getRclIdsList().isEmpty()) {
          size += 1;
          size += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(dataSize);
        }
        // Stored even when it is zero; writeTo reads it only for non-empty lists.
        rclIdsMemoizedSerializedSize = dataSize;
      }
      {
        int dataSize = 0;
        for (int i = 0; i < startOffsetPct_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(startOffsetPct_.get(i));
        }
        size += dataSize;
        if (!getStartOffsetPctList().isEmpty()) {
          size += 1;
          size += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(dataSize);
        }
        startOffsetPctMemoizedSerializedSize = dataSize;
      }
      {
        int dataSize = 0;
        for (int i = 0; i < endOffsetPct_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(endOffsetPct_.get(i));
        }
        size += dataSize;
        if (!getEndOffsetPctList().isEmpty()) {
          size += 1;
          size += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(dataSize);
        }
        endOffsetPctMemoizedSerializedSize = dataSize;
      }
      {
        int dataSize = 0;
        for (int i = 0; i < colorArgb_.size(); i++) {
          // A colour with the top bit set, such as 0xFF000000, is a negative int here, and
          // computeUInt32SizeNoTag counts it as five bytes.
          dataSize += com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(colorArgb_.get(i));
        }
        size += dataSize;
        if (!getColorArgbList().isEmpty()) {
          size += 1;
          size += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(dataSize);
        }
        colorArgbMemoizedSerializedSize = dataSize;
      }
      // computeMessageSize covers the tag byte, the length varint and the incident's own memoized
      // size.
      for (int i = 0; i < incidentUpdates_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
            .computeMessageSize(5, incidentUpdates_.get(i));
      }
      // A uint64 varint costs 1 tag byte plus 1 to 10 data bytes; it takes ten when the long is
      // negative.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(6, nodeId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(7, respGenTimeMinutesEpoch_);
      }
      // Cached for later calls, including the call that writeTo makes on every write.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Hands Java serialization to the base class, whose replacement object is written in place of
     * this message's fields.
     */
    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Immutable record of one incident, carried only inside TrafficUpdate's incident list. Seven
     * of its ten fields are required by isInitialized; the two descriptions' long form and the two
     * minute values are optional.
     */
    public static final class IncidentStatus extends com.google.protobuf.GeneratedMessageLite
        implements com.amazon.geo.server.maps.layers.traffic.TrafficUpdates.TrafficUpdate.IncidentStatusOrBuilder {
      // Use IncidentStatus.newBuilder() to construct.
      private IncidentStatus(final com.google.protobuf.GeneratedMessageLite.Builder builder) {
        super(builder);
      }

      /**
       * Used only by the static initializer for the default instance; fields stay null until
       * initFields runs.
       */
      private IncidentStatus(final boolean noInit) {
      }

      /**
       * Empty instance made in the static initializer at the end of this class;
       * Builder.clearShortDesc and clearLongDesc take their reset values from it.
       */
      private static final IncidentStatus defaultInstance;

      public static IncidentStatus getDefaultInstance() {
        return defaultInstance;
      }

      @Override
      public IncidentStatus getDefaultInstanceForType() {
        return defaultInstance;
      }

      /**
       * Protobuf enum {@code IncidentStatus.IncidentType}
       *
       * <pre>
       * Incident type.
       * </pre>
       */
      public enum IncidentType implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>ACCIDENT = 0;</code>
         */
        ACCIDENT(0, 0),
        /**
         * <code>CONGESTION = 1;</code>
         */
        CONGESTION(1, 1),
        /**
         * <code>DISABLED_VEHICLE = 2;</code>
         */
        DISABLED_VEHICLE(2, 2),
        /**
         * <code>ROAD_HAZARD = 3;</code>
         */
        ROAD_HAZARD(3, 3),
        /**
         * <code>SCHED_CONSTR = 4;</code>
         */
        SCHED_CONSTR(4, 4),
        /**
         * <code>UNSCHED_CONSTR = 5;</code>
         */
        UNSCHED_CONSTR(5, 5),
        /**
         * <code>PLANNED_EVENT = 6;</code>
         */
        PLANNED_EVENT(6, 6),
        /**
         * <code>ALERT_NEWS = 7;</code>
         */
        ALERT_NEWS(7, 7),
        /**
         * <code>OTHER_NEWS = 8;</code>
         */
        OTHER_NEWS(8, 8),
        /**
         * <code>MASS_TRANSIT = 9;</code>
         */
        MASS_TRANSIT(9, 9),
        /**
         * <code>WEATHER = 10;</code>
         */
        WEATHER(10, 10),
        /**
         * <code>MISCELLANEOUS = 11;</code>
         */
        MISCELLANEOUS(11, 11),
        /**
         * <code>ROAD_CLOSURE = 12;</code>
         */
        ROAD_CLOSURE(12, 12),
        /**
         * <code>LANE_RESTRICTION = 13;</code>
         */
        LANE_RESTRICTION(13, 13),
        /**
         * Each constant passes (index, value); only value is kept, and here the two equal the
         * declared enum number.
         */
        ;

        /**
         * <code>ACCIDENT = 0;</code>
         */
        public static final int ACCIDENT_VALUE = 0;
        /**
         * <code>CONGESTION = 1;</code>
         */
        public static final int CONGESTION_VALUE = 1;
        /**
         * <code>DISABLED_VEHICLE = 2;</code>
         */
        public static final int DISABLED_VEHICLE_VALUE = 2;
        /**
         * <code>ROAD_HAZARD = 3;</code>
         */
        public static final int ROAD_HAZARD_VALUE = 3;
        /**
         * <code>SCHED_CONSTR = 4;</code>
         */
        public static final int SCHED_CONSTR_VALUE = 4;
        /**
         * <code>UNSCHED_CONSTR = 5;</code>
         */
        public static final int UNSCHED_CONSTR_VALUE = 5;
        /**
         * <code>PLANNED_EVENT = 6;</code>
         */
        public static final int PLANNED_EVENT_VALUE = 6;
        /**
         * <code>ALERT_NEWS = 7;</code>
         */
        public static final int ALERT_NEWS_VALUE = 7;
        /**
         * <code>OTHER_NEWS = 8;</code>
         */
        public static final int OTHER_NEWS_VALUE = 8;
        /**
         * <code>MASS_TRANSIT = 9;</code>
         */
        public static final int MASS_TRANSIT_VALUE = 9;
        /**
         * <code>WEATHER = 10;</code>
         */
        public static final int WEATHER_VALUE = 10;
        /**
         * <code>MISCELLANEOUS = 11;</code>
         */
        public static final int MISCELLANEOUS_VALUE = 11;
        /**
         * <code>ROAD_CLOSURE = 12;</code>
         */
        public static final int ROAD_CLOSURE_VALUE = 12;
        /**
         * <code>LANE_RESTRICTION = 13;</code>
         */
        public static final int LANE_RESTRICTION_VALUE = 13;

        /**
         * Returns the wire number that writeEnum writes and computeEnumSize counts.
         */
        @Override
        public final int getNumber() {
          return value;
        }

        /**
         * Maps a wire number back to a constant. Any number outside 0 to 13 returns null, which
         * the stream constructor treats as unrecognised and drops. For example, valueOf(12) gives
         * ROAD_CLOSURE and valueOf(14) gives null.
         */
        public static IncidentType valueOf(final int value) {
          switch (value) {
            case 0:
              return ACCIDENT;
            case 1:
              return CONGESTION;
            case 2:
              return DISABLED_VEHICLE;
            case 3:
              return ROAD_HAZARD;
            case 4:
              return SCHED_CONSTR;
            case 5:
              return UNSCHED_CONSTR;
            case 6:
              return PLANNED_EVENT;
            case 7:
              return ALERT_NEWS;
            case 8:
              return OTHER_NEWS;
            case 9:
              return MASS_TRANSIT;
            case 10:
              return WEATHER;
            case 11:
              return MISCELLANEOUS;
            case 12:
              return ROAD_CLOSURE;
            case 13:
              return LANE_RESTRICTION;
            default:
              return null;
          }
        }

        /**
         * Exposes the number-to-constant lookup to library code through the EnumLiteMap interface.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<IncidentType> internalGetValueMap() {
          return internalValueMap;
        }

        /**
         * Delegates to valueOf, so it returns the same null for unknown numbers.
         */
        private static com.google.protobuf.Internal.EnumLiteMap<IncidentType> internalValueMap
            = new com.google.protobuf.Internal.EnumLiteMap<IncidentType>() {
          @Override
          public IncidentType findValueByNumber(final int number) {
            return IncidentType.valueOf(number);
          }
        };

        /**
         * Wire number of this constant, set once by the constructor.
         */
        private final int value;

        /**
         * index is accepted but not stored; getNumber and valueOf use value only.
         */
        private IncidentType(final int index, final int value) {
          this.value = value;
        }
      }

      /**
       * Protobuf enum {@code IncidentStatus.IncidentCriticality}
       *
       * <pre>
       * Incident criticality.
       * </pre>
       */
      public enum IncidentCriticality implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>CRITICAL = 0;</code>
         */
        CRITICAL(0, 0),
        /**
         * <code>MAJOR = 1;</code>
         */
        MAJOR(1, 1),
        /**
         * <code>MINOR = 2;</code>
         */
        MINOR(2, 2),
        /**
         * <code>LOW_IMPACT = 3;</code>
         */
        LOW_IMPACT(3, 3),
        /**
         * Same shape as IncidentType: index and value match, and only value is kept.
         */
        ;

        /**
         * <code>CRITICAL = 0;</code>
         */
        public static final int CRITICAL_VALUE = 0;
        /**
         * <code>MAJOR = 1;</code>
         */
        public static final int MAJOR_VALUE = 1;
        /**
         * <code>MINOR = 2;</code>
         */
        public static final int MINOR_VALUE = 2;
        /**
         * <code>LOW_IMPACT = 3;</code>
         */
        public static final int LOW_IMPACT_VALUE = 3;

        @Override
        public final int getNumber() {
          return value;
        }

        /**
         * Same mapping rule as IncidentType.valueOf, written with a result variable: 0 to 3 give a
         * constant and anything else gives null, so an unknown criticality number never reaches
         * criticality_.
         */
        public static IncidentCriticality valueOf(final int value) {
          IncidentCriticality returnValue;
          switch (value) {
            case 0:
              returnValue = CRITICAL;
              break;
            case 1:
              returnValue = MAJOR;
              break;
            case 2:
              returnValue = MINOR;
              break;
            case 3:
              returnValue = LOW_IMPACT;
              break;
            default:
              returnValue = null;
              break;
          }
          return returnValue;
        }

        public static com.google.protobuf.Internal.EnumLiteMap<IncidentCriticality> internalGetValueMap() {
          return internalValueMap;
        }

        /**
         * Lookup used by library code; it delegates to valueOf and returns null for unknown
         * numbers.
         */
        private static com.google.protobuf.Internal.EnumLiteMap<IncidentCriticality> internalValueMap
            = new com.google.protobuf.Internal.EnumLiteMap<IncidentCriticality>() {
          @Override
          public IncidentCriticality findValueByNumber(final int number) {
            return IncidentCriticality.valueOf(number);
          }
        };

        private final int value;

        /**
         * index is ignored here, as in IncidentType.
         */
        private IncidentCriticality(final int index, final int value) {
          this.value = value;
        }
      }

      /**
       * Presence bits, one per field in field-number order: 0x1 is itemId, and each bit doubles up
       * to 0x200 for minDepthLevel (0x8 criticality, 0x20 shortDesc, 0x80 startMinutesEpoch).
       * Unlike TrafficUpdate's, the Builder here uses the same layout, so buildPartial copies the
       * bits one for one.
       */
      private int bitField0_;
      // required uint64 item_id = 1;
      public static final int ITEM_ID_FIELD_NUMBER = 1;
      private long itemId_;

      // required double lat = 2;
      public static final int LAT_FIELD_NUMBER = 2;
      /**
       * lat_ and lng_ are written as fixed 8-byte doubles, not as varints.
       */
      private double lat_;

      // required double lng = 3;
      public static final int LNG_FIELD_NUMBER = 3;
      private double lng_;

      // required IncidentStatus.IncidentCriticality criticality = 4;
      public static final int CRITICALITY_FIELD_NUMBER = 4;
      /**
       * Never null after initFields or parsing: it holds CRITICAL until a recognised number is
       * read, so hasCriticality, not the value, tells whether one was supplied.
       */
      private IncidentCriticality criticality_;

      // required IncidentStatus.IncidentType type = 5;
      public static final int TYPE_FIELD_NUMBER = 5;
      private IncidentType type_;

      // required string short_desc = 6;
      public static final int SHORT_DESC_FIELD_NUMBER = 6;
      /**
       * Holds either a String or a ByteString. Parsing stores the raw bytes; getShortDesc swaps in
       * a String once the bytes are decoded, and getShortDescBytes swaps a String for its UTF-8
       * bytes, so the current form is converted only when the other one is asked for.
       */
      private Object shortDesc_;

      // optional string long_desc = 7;
      public static final int LONG_DESC_FIELD_NUMBER = 7;
      /**
       * Optional field; it follows the same String-or-ByteString rule as shortDesc_.
       */
      private Object longDesc_;

      // optional uint32 start_minutes_epoch = 8;
      public static final int START_MINUTES_EPOCH_FIELD_NUMBER = 8;
      private int startMinutesEpoch_;

      // optional uint32 end_minutes_epoch = 9;
      public static final int END_MINUTES_EPOCH_FIELD_NUMBER = 9;
      private int endMinutesEpoch_;

      // required uint32 min_depth_level = 10;
      public static final int MIN_DEPTH_LEVEL_FIELD_NUMBER = 10;
      private int minDepthLevel_;

      /**
       * These defaults match the Builder's initial values and its clear method, so a cleared
       * builder and the default instance agree field by field.
       */
      private void initFields() {
        itemId_ = 0L;
        lat_ = 0D;
        lng_ = 0D;
        criticality_ = IncidentCriticality.CRITICAL;
        type_ = IncidentType.ACCIDENT;
        shortDesc_ = "";
        longDesc_ = "";
        startMinutesEpoch_ = 0;
        endMinutesEpoch_ = 0;
        minDepthLevel_ = 0;
      }

      /**
       * Same -1/0/1 cache as TrafficUpdate's memoizedIsInitialized.
       */
      private byte memoizedIsInitialized = -1;

      /**
       * Checks the presence bits of the seven required fields in field-number order and caches the
       * first failure; longDesc, startMinutesEpoch and endMinutesEpoch are optional and are never
       * checked.
       */
      @Override
      public final boolean isInitialized() {
        final byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
          return isInitialized == 1;
        }

        if (!hasItemId()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasLat()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasLng()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasCriticality()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasType()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasShortDesc()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasMinDepthLevel()) {
          memoizedIsInitialized = 0;
          return false;
        }
        memoizedIsInitialized = 1;
        return true;
      }

      /**
       * First calls getSerializedSize, which here only fills the size cache because no packed
       * lengths are needed. Then it writes each field whose presence bit is set, in field-number
       * order; unset fields are skipped even when they are required.
       */
      @Override
      public void writeTo(final com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeUInt64(1, itemId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeDouble(2, lat_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeDouble(3, lng_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          // Enums go out as their wire number from getNumber.
          output.writeEnum(4, criticality_.getNumber());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeEnum(5, type_.getNumber());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          // Strings are written through their ByteString form, which also converts shortDesc_ to
          // bytes and caches them if it currently holds a String.
          output.writeBytes(6, getShortDescBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          output.writeBytes(7, getLongDescBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          output.writeUInt32(8, startMinutesEpoch_);
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
          output.writeUInt32(9, endMinutesEpoch_);
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
          output.writeUInt32(10, minDepthLevel_);
        }
      }

      private int memoizedSerializedSize = -1;

      /**
       * Memoized sum over the same field set that writeTo writes. For example, itemId 1 with lat
       * and lng set gives 2 + 9 + 9 = 20 bytes: a tag byte plus a one-byte varint, then a tag byte
       * plus eight bytes for each double.
       */
      @Override
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, itemId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += com.google.protobuf.CodedOutputStream.computeDoubleSize(2, lat_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += com.google.protobuf.CodedOutputStream.computeDoubleSize(3, lng_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          size += com.google.protobuf.CodedOutputStream.computeEnumSize(4, criticality_.getNumber());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          size += com.google.protobuf.CodedOutputStream.computeEnumSize(5, type_.getNumber());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          // computeBytesSize counts the tag, the length varint and the UTF-8 byte count, which is
          // why the bytes form is fetched here.
          size += com.google.protobuf.CodedOutputStream.computeBytesSize(6, getShortDescBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          size += com.google.protobuf.CodedOutputStream.computeBytesSize(7, getLongDescBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          size += com.google.protobuf.CodedOutputStream.computeUInt32Size(8, startMinutesEpoch_);
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
          size += com.google.protobuf.CodedOutputStream.computeUInt32Size(9, endMinutesEpoch_);
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
          size += com.google.protobuf.CodedOutputStream.computeUInt32Size(10, minDepthLevel_);
        }
        memoizedSerializedSize = size;
        return size;
      }

      @Override
      protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
      }

      /**
       * The presence getters test the bit recorded at parse or build time; the value getters
       * return the stored or default value either way.
       */
      @Override
      public boolean hasItemId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }

      @Override
      public long getItemId() {
        return itemId_;
      }

      @Override
      public boolean hasLat() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }

      @Override
      public double getLat() {
        return lat_;
      }

      @Override
      public boolean hasLng() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }

      @Override
      public double getLng() {
        return lng_;
      }

      @Override
      public boolean hasCriticality() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }

      @Override
      public IncidentCriticality getCriticality() {
        return criticality_;
      }

      @Override
      public boolean hasType() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }

      @Override
      public IncidentType getType() {
        return type_;
      }

      @Override
      public boolean hasShortDesc() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }

      /**
       * Returns a cached String directly, or otherwise decodes the stored bytes as UTF-8. The
       * decoded String replaces the bytes only when they are valid UTF-8; invalid bytes stay
       * stored, so getShortDescBytes keeps returning them unchanged and each call here decodes
       * them again.
       */
      @Override
      public String getShortDesc() {
        final Object ref = shortDesc_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          final com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          final String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            shortDesc_ = s;
          }
          return s;
        }
      }

      /**
       * Reverse conversion: a stored String is encoded to UTF-8 and the ByteString replaces it, so
       * a later getShortDesc decodes again. Stored bytes are returned as they are.
       */
      @Override
      public com.google.protobuf.ByteString
      getShortDescBytes() {
        final Object ref = shortDesc_;
        if (ref instanceof String) {
          final com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          shortDesc_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      @Override
      public boolean hasLongDesc() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }

      /**
       * Same decode-and-cache rule as getShortDesc, applied to longDesc_.
       */
      @Override
      public String getLongDesc() {
        final Object ref = longDesc_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          final com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          final String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            longDesc_ = s;
          }
          return s;
        }
      }

      @Override
      public com.google.protobuf.ByteString
      getLongDescBytes() {
        final Object ref = longDesc_;
        if (ref instanceof String) {
          final com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          longDesc_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      @Override
      public boolean hasStartMinutesEpoch() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }

      @Override
      public int getStartMinutesEpoch() {
        return startMinutesEpoch_;
      }

      @Override
      public boolean hasEndMinutesEpoch() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }

      @Override
      public int getEndMinutesEpoch() {
        return endMinutesEpoch_;
      }

      @Override
      public boolean hasMinDepthLevel() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }

      @Override
      public int getMinDepthLevel() {
        return minDepthLevel_;
      }

      /**
       * Reads fields until the end of input and sets each presence bit together with its value. A
       * scalar that appears more than once keeps the last value read. Required fields are not
       * checked here; parseFrom through the library's AbstractParser checks them afterwards, and
       * parsePartialFrom does not.
       */
      private IncidentStatus(final com.google.protobuf.CodedInputStream input,
          final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        initFields();
        try {
          boolean done = false;
          while (!done) {
            // Each tag is field number << 3 | wire type; readTag returns 0 at the end of the input
            // or of the current limit.
            final int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // The default arm comes first in the switch but matches only tags that no case
              // names. Unknown tags go to parseUnknownField, and a false return ends the loop.
              default: {
                if (!parseUnknownField(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              // 8 is field 1 as a varint (1 << 3 | 0).
              case 8: {
                bitField0_ |= 0x00000001;
                itemId_ = input.readUInt64();
                break;
              }
              // 17 is field 2 with wire type 1, a fixed 64-bit value (2 << 3 | 1); 25 is the same
              // for field 3.
              case 17: {
                bitField0_ |= 0x00000002;
                lat_ = input.readDouble();
                break;
              }
              case 25: {
                bitField0_ |= 0x00000004;
                lng_ = input.readDouble();
                break;
              }
              case 32: {
                // The number is always consumed, but an unrecognised one, for example 9 for
                // criticality, leaves both criticality_ and its presence bit unchanged. A message
                // whose only criticality was unknown therefore fails isInitialized.
                final int rawValue = input.readEnum();
                final IncidentCriticality value = IncidentCriticality.valueOf(rawValue);
                if (value != null) {
                  bitField0_ |= 0x00000008;
                  criticality_ = value;
                }
                break;
              }
              case 40: {
                final int rawValue = input.readEnum();
                final IncidentType value = IncidentType.valueOf(rawValue);
                if (value != null) {
                  bitField0_ |= 0x00000010;
                  type_ = value;
                }
                break;
              }
              // 50 is field 6, length-delimited (6 << 3 | 2). The bytes are stored undecoded;
              // conversion to String waits until getShortDesc is called.
              case 50: {
                bitField0_ |= 0x00000020;
                shortDesc_ = input.readBytes();
                break;
              }
              case 58: {
                bitField0_ |= 0x00000040;
                longDesc_ = input.readBytes();
                break;
              }
              case 64: {
                bitField0_ |= 0x00000080;
                startMinutesEpoch_ = input.readUInt32();
                break;
              }
              case 72: {
                bitField0_ |= 0x00000100;
                endMinutesEpoch_ = input.readUInt32();
                break;
              }
              case 80: {
                bitField0_ |= 0x00000200;
                minDepthLevel_ = input.readUInt32();
                break;
              }
            }
          }
        } catch (final com.google.protobuf.InvalidProtocolBufferException e) {
          // Attaches this partly filled message so that Builder.mergeFrom can keep what was read
          // before the error.
          throw e.setUnfinishedMessage(this);
        } catch (final java.io.IOException e) {
          // Other I/O failures are rewrapped as the protocol exception type, so callers of the
          // parser see one checked exception type that carries the unfinished message.
          throw new com.google.protobuf.InvalidProtocolBufferException(
              e.getMessage()).setUnfinishedMessage(this);
        } finally {
          // Runs whether parsing finished or failed, so even the unfinished message handed out
          // with an exception has its extension state made immutable.
          makeExtensionsImmutable();
        }
      }

      /**
       * Lets library code parse nested or generic messages of this type through the shared PARSER.
       */
      @Override
      public com.google.protobuf.Parser<IncidentStatus> getParserForType() {
        return PARSER;
      }

      /**
       * Every parseFrom overload delegates to PARSER; through the library's AbstractParser, they
       * reject input whose result fails isInitialized, such as an incident missing shortDesc.
       */
      public static IncidentStatus parseFrom(
          final com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }

      public static IncidentStatus parseFrom(
          final com.google.protobuf.ByteString data,
          final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static IncidentStatus parseFrom(final byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }

      public static IncidentStatus parseFrom(
          final byte[] data,
          final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static IncidentStatus parseFrom(final java.io.InputStream input)
          throws java.io.IOException {
        return PARSER.parseFrom(input);
      }

      public static IncidentStatus parseFrom(
          final java.io.InputStream input,
          final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }

      /**
       * Expects a varint length prefix before the message bytes, so several messages can be read
       * one after another from a single stream.
       */
      public static IncidentStatus parseDelimitedFrom(final java.io.InputStream input)
          throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input);
      }

      public static IncidentStatus parseDelimitedFrom(
          final java.io.InputStream input,
          final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
      }

      public static IncidentStatus parseFrom(
          final com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return PARSER.parseFrom(input);
      }

      public static IncidentStatus parseFrom(
          final com.google.protobuf.CodedInputStream input,
          final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }

      /**
       * Starts from an empty builder whose fields match the default instance and whose presence
       * bits are all clear.
       */
      public static Builder newBuilder() {
        return Builder.create();
      }

      @Override
      public Builder newBuilderForType() {
        return newBuilder();
      }

      /**
       * Copies only the fields present in prototype; absent fields keep the builder defaults.
       */
      public static Builder newBuilder(final IncidentStatus prototype) {
        return newBuilder().mergeFrom(prototype);
      }

      /**
       * The new builder starts with this message's present fields; the message itself is
       * unchanged.
       */
      @Override
      public Builder toBuilder() {
        return newBuilder(this);
      }

      /**
       * Mutable counterpart of IncidentStatus. Setters record presence bits, build checks the
       * seven required fields, and buildPartial copies values and bits into a new message without
       * any check.
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
              IncidentStatus, Builder>
          implements com.amazon.geo.server.maps.layers.traffic.TrafficUpdates.TrafficUpdate.IncidentStatusOrBuilder {
        private Builder() {
          maybeForceBuilderInitialization();
        }

        /**
         * Empty hook; nothing here needs eager set-up.
         */
        private void maybeForceBuilderInitialization() {
        }

        private static Builder create() {
          return new Builder();
        }

        /**
         * Resets the base-class state, then resets every field to its default while clearing its
         * bit, leaving the builder equal to a fresh one.
         */
        @Override
        public Builder clear() {
          super.clear();
          itemId_ = 0L;
          bitField0_ = (bitField0_ & ~0x00000001);
          lat_ = 0D;
          bitField0_ = (bitField0_ & ~0x00000002);
          lng_ = 0D;
          bitField0_ = (bitField0_ & ~0x00000004);
          criticality_ = IncidentCriticality.CRITICAL;
          bitField0_ = (bitField0_ & ~0x00000008);
          type_ = IncidentType.ACCIDENT;
          bitField0_ = (bitField0_ & ~0x00000010);
          shortDesc_ = "";
          bitField0_ = (bitField0_ & ~0x00000020);
          longDesc_ = "";
          bitField0_ = (bitField0_ & ~0x00000040);
          startMinutesEpoch_ = 0;
          bitField0_ = (bitField0_ & ~0x00000080);
          endMinutesEpoch_ = 0;
          bitField0_ = (bitField0_ & ~0x00000100);
          minDepthLevel_ = 0;
          bitField0_ = (bitField0_ & ~0x00000200);
          return this;
        }

        /**
         * Copies through a partial message, so required fields need not be set and presence bits
         * carry over unchanged.
         */
        @Override
        public Builder clone() {
          return create().mergeFrom(buildPartial());
        }

        @Override
        public IncidentStatus getDefaultInstanceForType() {
          return IncidentStatus.getDefaultInstance();
        }

        /**
         * Throws the library's uninitialized-message exception when any of the seven required
         * fields is unset; buildPartial skips this check.
         */
        @Override
        public IncidentStatus build() {
          final IncidentStatus result = buildPartial();
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        /**
         * Copies every value whatever its bit, then rebuilds the message's bitmask from the
         * builder's, bit for bit. String fields share the same String or ByteString object; both
         * types are immutable, so later builder edits replace the object rather than alter it.
         */
        @Override
        public IncidentStatus buildPartial() {
          final IncidentStatus result = new IncidentStatus(this);
          // Read once, so the new mask reflects the builder's state at this moment only.
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          result.itemId_ = itemId_;
          if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
          }
          result.lat_ = lat_;
          if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
          }
          result.lng_ = lng_;
          if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
          result.criticality_ = criticality_;
          if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
            to_bitField0_ |= 0x00000010;
          }
          result.type_ = type_;
          if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
            to_bitField0_ |= 0x00000020;
          }
          result.shortDesc_ = shortDesc_;
          if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
            to_bitField0_ |= 0x00000040;
          }
          result.longDesc_ = longDesc_;
          if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
            to_bitField0_ |= 0x00000080;
          }
          result.startMinutesEpoch_ = startMinutesEpoch_;
          if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
            to_bitField0_ |= 0x00000100;
          }
          result.endMinutesEpoch_ = endMinutesEpoch_;
          if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
            to_bitField0_ |= 0x00000200;
          }
          result.minDepthLevel_ = minDepthLevel_;
          result.bitField0_ = to_bitField0_;
          return result;
        }

        /**
         * Overwrites each field that other has present and leaves the rest alone; merging the
         * default instance returns at once, since it has no bits set.
         */
        public Builder mergeFrom(final IncidentStatus other) {
          if (other == IncidentStatus.getDefaultInstance()) return this;
          if (other.hasItemId()) {
            setItemId(other.getItemId());
          }
          if (other.hasLat()) {
            setLat(other.getLat());
          }
          if (other.hasLng()) {
            setLng(other.getLng());
          }
          if (other.hasCriticality()) {
            setCriticality(other.getCriticality());
          }
          if (other.hasType()) {
            setType(other.getType());
          }
          // Copies the raw String-or-ByteString object and sets the bit directly, avoiding the
          // conversion that going through setShortDesc(String) would force.
          if (other.hasShortDesc()) {
            bitField0_ |= 0x00000020;
            shortDesc_ = other.shortDesc_;
          }
          if (other.hasLongDesc()) {
            bitField0_ |= 0x00000040;
            longDesc_ = other.longDesc_;
          }
          if (other.hasStartMinutesEpoch()) {
            setStartMinutesEpoch(other.getStartMinutesEpoch());
          }
          if (other.hasEndMinutesEpoch()) {
            setEndMinutesEpoch(other.getEndMinutesEpoch());
          }
          if (other.hasMinDepthLevel()) {
            setMinDepthLevel(other.getMinDepthLevel());
          }
          return this;
        }

        /**
         * Same required-field test as the message's version, but computed fresh on each call
         * because builder fields can change.
         */
        @Override
        public final boolean isInitialized() {
          if (!hasItemId()) {
            return false;
          }
          if (!hasLat()) {
            return false;
          }
          if (!hasLng()) {
            return false;
          }
          if (!hasCriticality()) {
            return false;
          }
          if (!hasType()) {
            return false;
          }
          if (!hasShortDesc()) {
            return false;
          }
          if (!hasMinDepthLevel()) {
            return false;
          }
          return true;
        }

        /**
         * Parses a partial message and merges it in, so values already in the builder survive
         * unless the input supplies them.
         */
        @Override
        public Builder mergeFrom(final com.google.protobuf.CodedInputStream input,
            final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          IncidentStatus parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (final com.google.protobuf.InvalidProtocolBufferException e) {
            // The stream constructor attached whatever it had read. The finally block merges it
            // before the exception propagates, so the builder keeps the fields read up to the
            // failure.
            parsedMessage = (IncidentStatus) e.getUnfinishedMessage();
            throw e;
          } finally {
            // A null here means nothing could be recovered, so nothing is merged.
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }

        /**
         * Same bit layout as the message's bitField0_, from 0x1 for itemId to 0x200 for
         * minDepthLevel.
         */
        private int bitField0_;

        // required uint64 item_id = 1;
        private long itemId_;

        @Override
        public boolean hasItemId() {
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public long getItemId() {
          return itemId_;
        }

        /**
         * Scalar setters set the value and its bit together and return this for chaining; the
         * clear methods undo both.
         */
        public Builder setItemId(final long value) {
          bitField0_ |= 0x00000001;
          itemId_ = value;
          return this;
        }

        public Builder clearItemId() {
          bitField0_ = (bitField0_ & ~0x00000001);
          itemId_ = 0L;
          return this;
        }

        // required double lat = 2;
        private double lat_;

        @Override
        public boolean hasLat() {
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public double getLat() {
          return lat_;
        }

        public Builder setLat(final double value) {
          bitField0_ |= 0x00000002;
          lat_ = value;
          return this;
        }

        public Builder clearLat() {
          bitField0_ = (bitField0_ & ~0x00000002);
          lat_ = 0D;
          return this;
        }

        // required double lng = 3;
        private double lng_;

        @Override
        public boolean hasLng() {
          return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public double getLng() {
          return lng_;
        }

        public Builder setLng(final double value) {
          bitField0_ |= 0x00000004;
          lng_ = value;
          return this;
        }

        public Builder clearLng() {
          bitField0_ = (bitField0_ & ~0x00000004);
          lng_ = 0D;
          return this;
        }

        // required IncidentStatus.IncidentCriticality criticality = 4;
        private IncidentCriticality criticality_ = IncidentCriticality.CRITICAL;

        @Override
        public boolean hasCriticality() {
          return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public IncidentCriticality getCriticality() {
          return criticality_;
        }

        /**
         * Enum and string setters reject null with a NullPointerException, so these fields are
         * never null in a builder.
         */
        public Builder setCriticality(final IncidentCriticality value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000008;
          criticality_ = value;
          return this;
        }

        public Builder clearCriticality() {
          bitField0_ = (bitField0_ & ~0x00000008);
          criticality_ = IncidentCriticality.CRITICAL;
          return this;
        }

        // required IncidentStatus.IncidentType type = 5;
        private IncidentType type_ = IncidentType.ACCIDENT;

        @Override
        public boolean hasType() {
          return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public IncidentType getType() {
          return type_;
        }

        public Builder setType(final IncidentType value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000010;
          type_ = value;
          return this;
        }

        public Builder clearType() {
          bitField0_ = (bitField0_ & ~0x00000010);
          type_ = IncidentType.ACCIDENT;
          return this;
        }

        // required string short_desc = 6;
        private Object shortDesc_ = "";

        @Override
        public boolean hasShortDesc() {
          return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * Unlike the message's getter, this caches the decoded String whether or not the bytes
         * were valid UTF-8, so a later getShortDescBytes re-encodes that String rather than
         * returning the original bytes.
         */
        @Override
        public String getShortDesc() {
          final Object ref = shortDesc_;
          if (!(ref instanceof String)) {
            final com.google.protobuf.ByteString bs =
                (com.google.protobuf.ByteString) ref;
            final String s = bs.toStringUtf8();
            shortDesc_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }

        @Override
        public com.google.protobuf.ByteString
        getShortDescBytes() {
          final Object ref = shortDesc_;
          if (ref instanceof String) {
            final com.google.protobuf.ByteString b = 
                com.google.protobuf.ByteString.copyFromUtf8(
                    (String) ref);
            shortDesc_ = b;
            return b;
          } else {
            return (com.google.protobuf.ByteString) ref;
          }
        }

        public Builder setShortDesc(
            final String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000020;
          shortDesc_ = value;
          return this;
        }

        /**
         * Resets to the default instance's shortDesc value and clears the bit, so build fails
         * until a new value is set.
         */
        public Builder clearShortDesc() {
          bitField0_ = (bitField0_ & ~0x00000020);
          shortDesc_ = getDefaultInstance().getShortDesc();
          return this;
        }

        /**
         * Stores the bytes as given, with no UTF-8 check; decoding happens only when getShortDesc
         * is called.
         */
        public Builder setShortDescBytes(
            final com.google.protobuf.ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000020;
          shortDesc_ = value;
          return this;
        }

        // optional string long_desc = 7;
        private Object longDesc_ = "";

        @Override
        public boolean hasLongDesc() {
          return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public String getLongDesc() {
          final Object ref = longDesc_;
          if (!(ref instanceof String)) {
            final com.google.protobuf.ByteString bs =
                (com.google.protobuf.ByteString) ref;
            final String s = bs.toStringUtf8();
            longDesc_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }

        @Override
        public com.google.protobuf.ByteString
        getLongDescBytes() {
          final Object ref = longDesc_;
          if (ref instanceof String) {
            final com.google.protobuf.ByteString b = 
                com.google.protobuf.ByteString.copyFromUtf8(
                    (String) ref);
            longDesc_ = b;
            return b;
          } else {
            return (com.google.protobuf.ByteString) ref;
          }
        }

        public Builder setLongDesc(
            final String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000040;
          longDesc_ = value;
          return this;
        }

        public Builder clearLongDesc() {
          bitField0_ = (bitField0_ & ~0x00000040);
          longDesc_ = getDefaultInstance().getLongDesc();
          return this;
        }

        public Builder setLongDescBytes(
            final com.google.protobuf.ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000040;
          longDesc_ = value;
          return this;
        }

        // optional uint32 start_minutes_epoch = 8;
        private int startMinutesEpoch_;

        @Override
        public boolean hasStartMinutesEpoch() {
          return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        @Override
        public int getStartMinutesEpoch() {
          return startMinutesEpoch_;
        }

        public Builder setStartMinutesEpoch(final int value) {
          bitField0_ |= 0x00000080;
          startMinutesEpoch_ = value;
          return this;
        }

        public Builder clearStartMinutesEpoch() {
          bitField0_ = (bitField0_ & ~0x00000080);
          startMinutesEpoch_ = 0;
          return this;
        }

        // optional uint32 end_minutes_epoch = 9;
        private int endMinutesEpoch_;

        @Override
        public boolean hasEndMinutesEpoch() {
          return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        @Override
        public int getEndMinutesEpoch() {
          return endMinutesEpoch_;
        }

        public Builder setEndMinutesEpoch(final int value) {
          bitField0_ |= 0x00000100;
          endMinutesEpoch_ = value;
          return this;
        }

        public Builder clearEndMinutesEpoch() {
          bitField0_ = (bitField0_ & ~0x00000100);
          endMinutesEpoch_ = 0;
          return this;
        }

        // required uint32 min_depth_level = 10;
        private int minDepthLevel_;

        @Override
        public boolean hasMinDepthLevel() {
          return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        @Override
        public int getMinDepthLevel() {
          return minDepthLevel_;
        }

        public Builder setMinDepthLevel(final int value) {
          bitField0_ |= 0x00000200;
          minDepthLevel_ = value;
          return this;
        }

        public Builder clearMinDepthLevel() {
          bitField0_ = (bitField0_ & ~0x00000200);
          minDepthLevel_ = 0;
          return this;
        }
      }

      /**
       * Single parser for IncidentStatus; TrafficUpdate's stream constructor also passes it to
       * readMessage for each nested incident.
       */
      public static com.google.protobuf.Parser<IncidentStatus> PARSER = new com.google.protobuf.AbstractParser<IncidentStatus>() {
        @Override
        public IncidentStatus parsePartialFrom(final com.google.protobuf.CodedInputStream input,
            final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          // parsePartialFrom skips the required-field check; the library's parseFrom methods apply
          // it to the result.
          return new IncidentStatus(input, extensionRegistry);
        }
      };

      static {
        // Built with the no-init constructor and then filled by initFields, so getDefaultInstance
        // returns no null fields once the class is loaded.
        defaultInstance = new IncidentStatus(true);
        defaultInstance.initFields();
      }
    }

    /**
     * Read-only view shared by IncidentStatus and its Builder, so code can read either one without
     * knowing which it has.
     */
    public interface IncidentStatusOrBuilder
        extends com.google.protobuf.MessageLiteOrBuilder {

      // required uint64 item_id = 1;
      boolean hasItemId();
      long getItemId();

      // required double lat = 2;
      boolean hasLat();
      double getLat();

      // required double lng = 3;
      boolean hasLng();
      double getLng();

      // required IncidentStatus.IncidentCriticality criticality = 4;
      boolean hasCriticality();
      IncidentStatus.IncidentCriticality getCriticality();

      // required IncidentStatus.IncidentType type = 5;
      boolean hasType();
      IncidentStatus.IncidentType getType();

      // required string short_desc = 6;
      boolean hasShortDesc();
      String getShortDesc();
      com.google.protobuf.ByteString
      getShortDescBytes();

      // optional string long_desc = 7;
      boolean hasLongDesc();
      String getLongDesc();
      com.google.protobuf.ByteString
      getLongDescBytes();

      // optional uint32 start_minutes_epoch = 8;
      boolean hasStartMinutesEpoch();
      int getStartMinutesEpoch();

      // optional uint32 end_minutes_epoch = 9;
      boolean hasEndMinutesEpoch();
      int getEndMinutesEpoch();

      // required uint32 min_depth_level = 10;
      boolean hasMinDepthLevel();
      int getMinDepthLevel();
    }

    /**
     * Per-list data byte counts from the last getSerializedSize, used by writeTo as packed length
     * prefixes; each is -1 until that first computation.
     */
    private int rclIdsMemoizedSerializedSize = -1;
    private int startOffsetPctMemoizedSerializedSize = -1;
    private int endOffsetPctMemoizedSerializedSize = -1;
    private int colorArgbMemoizedSerializedSize = -1;

    // required uint64 node_id = 6;
    @Override
    public boolean hasNodeId() {
      // This is message bit 0x1; the Builder tracks the same field with 0x20.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    @Override
    public long getNodeId() {
      return nodeId_;
    }

    // required uint32 resp_gen_time_minutes_epoch = 7;
    @Override
    public boolean hasRespGenTimeMinutesEpoch() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    @Override
    public int getRespGenTimeMinutesEpoch() {
      return respGenTimeMinutesEpoch_;
    }

    /**
     * Reads a TrafficUpdate from a stream. The integer lists accept both unpacked elements (tags
     * 8, 16, 24, 32) and packed runs (10, 18, 26, 34) and append both into one list. Incidents are
     * read as nested messages, and the two scalars set their bits, with the last value winning.
     */
    private TrafficUpdate(final com.google.protobuf.CodedInputStream input,
        final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      // Records which lists this parse has replaced with a private ArrayList (0x1 for rclIds_ up
      // to 0x10 for incidentUpdates_), so the first element allocates one list and the finally
      // block knows which lists to wrap.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          final int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Unpacked element, with one tag per value. The list is allocated on the first
            // element; until then it is the empty immutable list, which cannot be added to.
            case 8: {
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                rclIds_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000001;
              }
              rclIds_.add(input.readUInt32());
              break;
            }
            // Packed run: a length varint, then bare varints. For example, the bytes 03 05 AC 02
            // after the tag give length 3 and then the values 5 and 300.
            case 10: {
              final int length = input.readRawVarint32();
              // Restricts reading to the run's bytes. pushLimit returns the previous limit, which
              // popLimit restores after the loop so that reading continues in the enclosing
              // message.
              final int limit = input.pushLimit(length);
              // A zero-length run allocates nothing and leaves the empty list in place.
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)
                  && input.getBytesUntilLimit() > 0) {
                rclIds_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000001;
              }
              while (input.getBytesUntilLimit() > 0) {
                rclIds_.add(input.readUInt32());
              }
              input.popLimit(limit);
              break;
            }
            case 16: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                startOffsetPct_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000002;
              }
              startOffsetPct_.add(input.readUInt32());
              break;
            }
            case 18: {
              final int length = input.readRawVarint32();
              final int limit = input.pushLimit(length);
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)
                  && input.getBytesUntilLimit() > 0) {
                startOffsetPct_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000002;
              }
              while (input.getBytesUntilLimit() > 0) {
                startOffsetPct_.add(input.readUInt32());
              }
              input.popLimit(limit);
              break;
            }
            case 24: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                endOffsetPct_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000004;
              }
              endOffsetPct_.add(input.readUInt32());
              break;
            }
            case 26: {
              final int length = input.readRawVarint32();
              final int limit = input.pushLimit(length);
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)
                  && input.getBytesUntilLimit() > 0) {
                endOffsetPct_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000004;
              }
              while (input.getBytesUntilLimit() > 0) {
                endOffsetPct_.add(input.readUInt32());
              }
              input.popLimit(limit);
              break;
            }
            case 32: {
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                colorArgb_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000008;
              }
              colorArgb_.add(input.readUInt32());
              break;
            }
            case 34: {
              final int length = input.readRawVarint32();
              final int limit = input.pushLimit(length);
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)
                  && input.getBytesUntilLimit() > 0) {
                colorArgb_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000008;
              }
              while (input.getBytesUntilLimit() > 0) {
                colorArgb_.add(input.readUInt32());
              }
              input.popLimit(limit);
              break;
            }
            // 42 is field 5, length-delimited; each occurrence adds one incident.
            case 42: {
              if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                incidentUpdates_ = new ArrayList<IncidentStatus>();
                mutable_bitField0_ |= 0x00000010;
              }
              // readMessage reads the length prefix and parses the incident within it using
              // IncidentStatus.PARSER. The nested result is not checked for required fields here,
              // only later by isInitialized.
              incidentUpdates_.add(input.readMessage(IncidentStatus.PARSER, extensionRegistry));
              break;
            }
            // 48 is field 6 as a varint and 56 is field 7 as a varint; each sets its bit in the
            // message layout.
            case 48: {
              bitField0_ |= 0x00000001;
              nodeId_ = input.readUInt64();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000002;
              respGenTimeMinutesEpoch_ = input.readUInt32();
              break;
            }
          }
        }
      } catch (final com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (final java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike and wraps every list this parse allocated as
        // unmodifiable, so neither the returned message nor the unfinished one attached to an
        // exception exposes a mutable list.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          rclIds_ = Collections.unmodifiableList(rclIds_);
        }
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          startOffsetPct_ = Collections.unmodifiableList(startOffsetPct_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          endOffsetPct_ = Collections.unmodifiableList(endOffsetPct_);
        }
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          colorArgb_ = Collections.unmodifiableList(colorArgb_);
        }
        if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
          incidentUpdates_ = Collections.unmodifiableList(incidentUpdates_);
        }
        makeExtensionsImmutable();
      }
    }

    @Override
    public com.google.protobuf.Parser<TrafficUpdate> getParserForType() {
      return PARSER;
    }

    /**
     * Returns the stored list itself, not a copy. It is read-only because parsing and buildPartial
     * wrap owned lists, and the other lists it can hold are the empty immutable list or a list
     * adopted from another message.
     */
    @Override
    public List<Integer>
    getRclIdsList() {
      return rclIds_;
    }

    @Override
    public int getRclIdsCount() {
      return rclIds_.size();
    }

    @Override
    public int getRclIds(final int index) {
      // Unboxes the stored Integer; an index outside 0 to size - 1 makes the list throw.
      return rclIds_.get(index);
    }

    @Override
    public List<Integer>
    getStartOffsetPctList() {
      return startOffsetPct_;
    }

    @Override
    public int getStartOffsetPctCount() {
      return startOffsetPct_.size();
    }

    @Override
    public int getStartOffsetPct(final int index) {
      return startOffsetPct_.get(index);
    }

    @Override
    public List<Integer>
    getEndOffsetPctList() {
      return endOffsetPct_;
    }

    @Override
    public int getEndOffsetPctCount() {
      return endOffsetPct_.size();
    }

    @Override
    public int getEndOffsetPct(final int index) {
      return endOffsetPct_.get(index);
    }

    @Override
    public List<Integer>
    getColorArgbList() {
      return colorArgb_;
    }

    @Override
    public int getColorArgbCount() {
      return colorArgb_.size();
    }

    @Override
    public int getColorArgb(final int index) {
      return colorArgb_.get(index);
    }

    @Override
    public List<IncidentStatus>
    getIncidentUpdatesList() {
      return incidentUpdates_;
    }

    /**
     * Same list as getIncidentUpdatesList, typed as the read-only view for callers that accept
     * either messages or builders.
     */
    public List<? extends IncidentStatusOrBuilder>
    getIncidentUpdatesOrBuilderList() {
      return incidentUpdates_;
    }

    @Override
    public int getIncidentUpdatesCount() {
      return incidentUpdates_.size();
    }

    @Override
    public IncidentStatus getIncidentUpdates(final int index) {
      return incidentUpdates_.get(index);
    }

    public IncidentStatusOrBuilder getIncidentUpdatesOrBuilder(
        final int index) {
      return incidentUpdates_.get(index);
    }

    /**
     * Delegates to PARSER; input missing nodeId, missing respGenTimeMinutesEpoch or holding an
     * incomplete incident is rejected by the library's initialization check.
     */
    public static TrafficUpdate parseFrom(
        final com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static TrafficUpdate parseFrom(
        final com.google.protobuf.ByteString data,
        final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TrafficUpdate parseFrom(final byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static TrafficUpdate parseFrom(
        final byte[] data,
        final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TrafficUpdate parseFrom(final java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }

    public static TrafficUpdate parseFrom(
        final java.io.InputStream input,
        final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads one varint length prefix and then that many bytes as a message, for streams that hold
     * several messages in sequence.
     */
    public static TrafficUpdate parseDelimitedFrom(final java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static TrafficUpdate parseDelimitedFrom(
        final java.io.InputStream input,
        final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static TrafficUpdate parseFrom(
        final com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }

    public static TrafficUpdate parseFrom(
        final com.google.protobuf.CodedInputStream input,
        final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Fresh builder with empty lists and no bits set.
     */
    public static Builder newBuilder() {
      return Builder.create();
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    /**
     * Starts a builder that first shares prototype's lists; the first edit to a list copies it,
     * leaving prototype untouched.
     */
    public static Builder newBuilder(final TrafficUpdate prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      return newBuilder(this);
    }

    /**
     * Mutable counterpart of TrafficUpdate with copy-on-write lists: a list may be shared with a
     * built or merged message until its owned bit is set, and every list mutator calls its ensure
     * method first.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
            TrafficUpdate, Builder>
        implements com.amazon.geo.server.maps.layers.traffic.TrafficUpdates.TrafficUpdateOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }

      private static Builder create() {
        return new Builder();
      }

      /**
       * Swaps each list back to the empty immutable list and clears its owned bit, so the next add
       * allocates a new list instead of writing into one that a built message may hold.
       */
      @Override
      public Builder clear() {
        super.clear();
        rclIds_ = Collections.emptyList();
        // Builder layout: bits 0x1 to 0x10 mean the matching list is a private ArrayList, 0x20 is
        // nodeId presence and 0x40 is respGenTimeMinutesEpoch presence.
        bitField0_ = (bitField0_ & ~0x00000001);
        startOffsetPct_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        endOffsetPct_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        colorArgb_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        incidentUpdates_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000010);
        nodeId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000020);
        respGenTimeMinutesEpoch_ = 0;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      /**
       * Goes through buildPartial, which also clears this builder's owned bits; both builders then
       * share the lists, and each copies them on its next edit.
       */
      @Override
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      @Override
      public TrafficUpdate getDefaultInstanceForType() {
        return TrafficUpdate.getDefaultInstance();
      }

      /**
       * Throws when nodeId or respGenTimeMinutesEpoch is unset or when any incident is incomplete.
       * By then the builder's lists have already been handed to the partial result, so later edits
       * here copy them first.
       */
      @Override
      public TrafficUpdate build() {
        final TrafficUpdate result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Hands each list to the new message, wrapping an owned ArrayList as unmodifiable and
       * clearing its bit, so the next builder edit copies the list instead of altering the
       * message. The scalar bits are then remapped from the builder layout to the message layout.
       */
      @Override
      public TrafficUpdate buildPartial() {
        final TrafficUpdate result = new TrafficUpdate(this);
        int from_bitField0_ = bitField0_;
        // After this wrap, the builder holds the same unmodifiable view that the message does;
        // ensureRclIdsIsMutable copies it on the next change.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          rclIds_ = Collections.unmodifiableList(rclIds_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.rclIds_ = rclIds_;
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          startOffsetPct_ = Collections.unmodifiableList(startOffsetPct_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.startOffsetPct_ = startOffsetPct_;
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          endOffsetPct_ = Collections.unmodifiableList(endOffsetPct_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.endOffsetPct_ = endOffsetPct_;
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          colorArgb_ = Collections.unmodifiableList(colorArgb_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.colorArgb_ = colorArgb_;
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          incidentUpdates_ = Collections.unmodifiableList(incidentUpdates_);
          bitField0_ = (bitField0_ & ~0x00000010);
        }
        result.incidentUpdates_ = incidentUpdates_;
        int to_bitField0_ = 0;
        // Builder bit 0x20 (nodeId) becomes message bit 0x1, and builder bit 0x40 becomes message
        // bit 0x2. from_bitField0_ was read before the list bits were cleared, but only these two
        // upper bits are taken from it.
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000001;
        }
        result.nodeId_ = nodeId_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000002;
        }
        result.respGenTimeMinutesEpoch_ = respGenTimeMinutesEpoch_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Appends other's lists after this builder's and overwrites each scalar that other has.
       * Example: a builder with rclIds [1] merged with an other holding [2, 3] gives [1, 2, 3],
       * and nodeId from other replaces any value already set.
       */
      public Builder mergeFrom(final TrafficUpdate other) {
        if (other == TrafficUpdate.getDefaultInstance()) return this;
        if (!other.rclIds_.isEmpty()) {
          if (rclIds_.isEmpty()) {
            // When this builder's list is empty, it adopts other's list object without copying and
            // clears the owned bit, so the first later edit copies the list and other is never
            // changed.
            rclIds_ = other.rclIds_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureRclIdsIsMutable();
            rclIds_.addAll(other.rclIds_);
          }
        }
        if (!other.startOffsetPct_.isEmpty()) {
          if (startOffsetPct_.isEmpty()) {
            startOffsetPct_ = other.startOffsetPct_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureStartOffsetPctIsMutable();
            startOffsetPct_.addAll(other.startOffsetPct_);
          }
        }
        if (!other.endOffsetPct_.isEmpty()) {
          if (endOffsetPct_.isEmpty()) {
            endOffsetPct_ = other.endOffsetPct_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureEndOffsetPctIsMutable();
            endOffsetPct_.addAll(other.endOffsetPct_);
          }
        }
        if (!other.colorArgb_.isEmpty()) {
          if (colorArgb_.isEmpty()) {
            colorArgb_ = other.colorArgb_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            ensureColorArgbIsMutable();
            colorArgb_.addAll(other.colorArgb_);
          }
        }
        if (!other.incidentUpdates_.isEmpty()) {
          if (incidentUpdates_.isEmpty()) {
            incidentUpdates_ = other.incidentUpdates_;
            bitField0_ = (bitField0_ & ~0x00000010);
          } else {
            ensureIncidentUpdatesIsMutable();
            incidentUpdates_.addAll(other.incidentUpdates_);
          }
        }
        // Scalars go through the setters so that the builder-layout bits 0x20 and 0x40 get set.
        if (other.hasNodeId()) {
          setNodeId(other.getNodeId());
        }
        if (other.hasRespGenTimeMinutesEpoch()) {
          setRespGenTimeMinutesEpoch(other.getRespGenTimeMinutesEpoch());
        }
        return this;
      }

      /**
       * Computed fresh on each call, with the same rules as the message's cached version.
       */
      @Override
      public final boolean isInitialized() {
        if (!hasNodeId()) {
          return false;
        }
        if (!hasRespGenTimeMinutesEpoch()) {
          return false;
        }
        for (int i = 0; i < getIncidentUpdatesCount(); i++) {
          if (!getIncidentUpdates(i).isInitialized()) {
            return false;
          }
        }
        return true;
      }

      /**
       * Keeps what was read, like IncidentStatus.Builder.mergeFrom: the unfinished message is
       * merged in the finally block before the exception propagates, and its lists are appended to
       * this builder's.
       */
      @Override
      public Builder mergeFrom(final com.google.protobuf.CodedInputStream input,
          final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        TrafficUpdate parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (final com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (TrafficUpdate) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Layout: bits 0x1 to 0x10 mark lists this builder owns as ArrayLists; 0x20 and 0x40 mark
       * the two required scalars as set.
       */
      private int bitField0_;

      // repeated uint32 rcl_ids = 1;
      private List<Integer> rclIds_ = Collections.emptyList();

      /**
       * Copy-on-write guard: if the list may be shared or immutable, it is replaced by a private
       * ArrayList copy and marked as owned. Every method that changes rclIds_ calls this first.
       */
      private void ensureRclIdsIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          rclIds_ = new ArrayList<Integer>(rclIds_);
          bitField0_ |= 0x00000001;
        }
      }

      /**
       * Wraps the list on each call, so callers never get a handle that writes through to the
       * builder's list.
       */
      @Override
      public List<Integer>
      getRclIdsList() {
        return Collections.unmodifiableList(rclIds_);
      }

      @Override
      public int getRclIdsCount() {
        return rclIds_.size();
      }

      @Override
      public int getRclIds(final int index) {
        return rclIds_.get(index);
      }

      /**
       * Replaces an existing element; the index must lie within the current list, or the list
       * throws.
       */
      public Builder setRclIds(
          final int index, final int value) {
        ensureRclIdsIsMutable();
        rclIds_.set(index, value);
        return this;
      }

      public Builder addRclIds(final int value) {
        ensureRclIdsIsMutable();
        rclIds_.add(value);
        return this;
      }

      /**
       * Copies the list first if needed, then appends through the base-class helper.
       */
      public Builder addAllRclIds(
          final Iterable<? extends Integer> values) {
        ensureRclIdsIsMutable();
        super.addAll(values, rclIds_);
        return this;
      }

      /**
       * Drops the list rather than emptying it, because it may be shared with a built message.
       */
      public Builder clearRclIds() {
        rclIds_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      // repeated uint32 start_offset_pct = 2;
      private List<Integer> startOffsetPct_ = Collections.emptyList();

      private void ensureStartOffsetPctIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          startOffsetPct_ = new ArrayList<Integer>(startOffsetPct_);
          bitField0_ |= 0x00000002;
        }
      }

      @Override
      public List<Integer>
      getStartOffsetPctList() {
        return Collections.unmodifiableList(startOffsetPct_);
      }

      @Override
      public int getStartOffsetPctCount() {
        return startOffsetPct_.size();
      }

      @Override
      public int getStartOffsetPct(final int index) {
        return startOffsetPct_.get(index);
      }

      public Builder setStartOffsetPct(
          final int index, final int value) {
        ensureStartOffsetPctIsMutable();
        startOffsetPct_.set(index, value);
        return this;
      }

      public Builder addStartOffsetPct(final int value) {
        ensureStartOffsetPctIsMutable();
        startOffsetPct_.add(value);
        return this;
      }

      public Builder addAllStartOffsetPct(
          final Iterable<? extends Integer> values) {
        ensureStartOffsetPctIsMutable();
        super.addAll(values, startOffsetPct_);
        return this;
      }

      public Builder clearStartOffsetPct() {
        startOffsetPct_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      // repeated uint32 end_offset_pct = 3;
      private List<Integer> endOffsetPct_ = Collections.emptyList();

      private void ensureEndOffsetPctIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          endOffsetPct_ = new ArrayList<Integer>(endOffsetPct_);
          bitField0_ |= 0x00000004;
        }
      }

      @Override
      public List<Integer>
      getEndOffsetPctList() {
        return Collections.unmodifiableList(endOffsetPct_);
      }

      @Override
      public int getEndOffsetPctCount() {
        return endOffsetPct_.size();
      }

      @Override
      public int getEndOffsetPct(final int index) {
        return endOffsetPct_.get(index);
      }

      public Builder setEndOffsetPct(
          final int index, final int value) {
        ensureEndOffsetPctIsMutable();
        endOffsetPct_.set(index, value);
        return this;
      }

      public Builder addEndOffsetPct(final int value) {
        ensureEndOffsetPctIsMutable();
        endOffsetPct_.add(value);
        return this;
      }

      public Builder addAllEndOffsetPct(
          final Iterable<? extends Integer> values) {
        ensureEndOffsetPctIsMutable();
        super.addAll(values, endOffsetPct_);
        return this;
      }

      public Builder clearEndOffsetPct() {
        endOffsetPct_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      // repeated uint32 color_argb = 4;
      private List<Integer> colorArgb_ = Collections.emptyList();

      private void ensureColorArgbIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          colorArgb_ = new ArrayList<Integer>(colorArgb_);
          bitField0_ |= 0x00000008;
        }
      }

      @Override
      public List<Integer>
      getColorArgbList() {
        return Collections.unmodifiableList(colorArgb_);
      }

      @Override
      public int getColorArgbCount() {
        return colorArgb_.size();
      }

      @Override
      public int getColorArgb(final int index) {
        return colorArgb_.get(index);
      }

      public Builder setColorArgb(
          final int index, final int value) {
        ensureColorArgbIsMutable();
        colorArgb_.set(index, value);
        return this;
      }

      public Builder addColorArgb(final int value) {
        ensureColorArgbIsMutable();
        colorArgb_.add(value);
        return this;
      }

      public Builder addAllColorArgb(
          final Iterable<? extends Integer> values) {
        ensureColorArgbIsMutable();
        super.addAll(values, colorArgb_);
        return this;
      }

      public Builder clearColorArgb() {
        colorArgb_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      // repeated IncidentStatus incident_updates = 5;
      private List<IncidentStatus> incidentUpdates_ =
          Collections.emptyList();

      /**
       * Same copy-on-write guard for incidents, using bit 0x10.
       */
      private void ensureIncidentUpdatesIsMutable() {
        if (!((bitField0_ & 0x00000010) == 0x00000010)) {
          incidentUpdates_ = new ArrayList<IncidentStatus>(incidentUpdates_);
          bitField0_ |= 0x00000010;
        }
      }

      @Override
      public List<IncidentStatus> getIncidentUpdatesList() {
        return Collections.unmodifiableList(incidentUpdates_);
      }

      @Override
      public int getIncidentUpdatesCount() {
        return incidentUpdates_.size();
      }

      @Override
      public IncidentStatus getIncidentUpdates(final int index) {
        return incidentUpdates_.get(index);
      }

      /**
       * Null is rejected before any copy is made, so a failed call leaves the list untouched.
       */
      public Builder setIncidentUpdates(
          final int index, final IncidentStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureIncidentUpdatesIsMutable();
        incidentUpdates_.set(index, value);
        return this;
      }

      /**
       * Calls build on the given builder, so an incomplete incident throws here instead of being
       * stored.
       */
      public Builder setIncidentUpdates(
          final int index, final IncidentStatus.Builder builderForValue) {
        ensureIncidentUpdatesIsMutable();
        incidentUpdates_.set(index, builderForValue.build());
        return this;
      }

      public Builder addIncidentUpdates(final IncidentStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureIncidentUpdatesIsMutable();
        incidentUpdates_.add(value);
        return this;
      }

      public Builder addIncidentUpdates(
          final int index, final IncidentStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureIncidentUpdatesIsMutable();
        incidentUpdates_.add(index, value);
        return this;
      }

      /**
       * Stores a built snapshot; later changes to builderForValue do not reach the stored
       * incident.
       */
      public Builder addIncidentUpdates(
          final IncidentStatus.Builder builderForValue) {
        ensureIncidentUpdatesIsMutable();
        incidentUpdates_.add(builderForValue.build());
        return this;
      }

      public Builder addIncidentUpdates(
          final int index, final IncidentStatus.Builder builderForValue) {
        ensureIncidentUpdatesIsMutable();
        incidentUpdates_.add(index, builderForValue.build());
        return this;
      }

      public Builder addAllIncidentUpdates(
          final Iterable<? extends IncidentStatus> values) {
        ensureIncidentUpdatesIsMutable();
        super.addAll(values, incidentUpdates_);
        return this;
      }

      public Builder clearIncidentUpdates() {
        incidentUpdates_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      /**
       * Shifts later incidents down by one; an out-of-range index makes the list throw after the
       * copy is made.
       */
      public Builder removeIncidentUpdates(final int index) {
        ensureIncidentUpdatesIsMutable();
        incidentUpdates_.remove(index);
        return this;
      }

      // required uint64 node_id = 6;
      private long nodeId_;

      /**
       * Uses builder bit 0x20, not the message's 0x1; buildPartial maps between the two.
       */
      @Override
      public boolean hasNodeId() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }

      @Override
      public long getNodeId() {
        return nodeId_;
      }

      /**
       * Sets bit 0x20 together with the value; build requires this bit.
       */
      public Builder setNodeId(final long value) {
        bitField0_ |= 0x00000020;
        nodeId_ = value;
        return this;
      }

      public Builder clearNodeId() {
        bitField0_ = (bitField0_ & ~0x00000020);
        nodeId_ = 0L;
        return this;
      }

      // required uint32 resp_gen_time_minutes_epoch = 7;
      private int respGenTimeMinutesEpoch_;

      @Override
      public boolean hasRespGenTimeMinutesEpoch() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }

      @Override
      public int getRespGenTimeMinutesEpoch() {
        return respGenTimeMinutesEpoch_;
      }

      public Builder setRespGenTimeMinutesEpoch(final int value) {
        bitField0_ |= 0x00000040;
        respGenTimeMinutesEpoch_ = value;
        return this;
      }

      public Builder clearRespGenTimeMinutesEpoch() {
        bitField0_ = (bitField0_ & ~0x00000040);
        respGenTimeMinutesEpoch_ = 0;
        return this;
      }
    }

    /**
     * Parser for TrafficUpdate, used by every static parse method; parsePartialFrom runs the
     * stream constructor with no required-field check.
     */
    public static com.google.protobuf.Parser<TrafficUpdate> PARSER = new com.google.protobuf.AbstractParser<TrafficUpdate>() {
      @Override
      public TrafficUpdate parsePartialFrom(final com.google.protobuf.CodedInputStream input,
          final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new TrafficUpdate(input, extensionRegistry);
      }
    };

    static {
      // Default instance, built with the no-init constructor and then given empty lists and zero
      // scalars by initFields.
      defaultInstance = new TrafficUpdate(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view implemented by both TrafficUpdate and its Builder. The message returns its
   * stored read-only lists, while the builder wraps its lists on each call.
   */
  public interface TrafficUpdateOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {

    // repeated uint32 rcl_ids = 1;
    List<Integer> getRclIdsList();
    int getRclIdsCount();
    int getRclIds(int index);

    // repeated uint32 start_offset_pct = 2;
    List<Integer> getStartOffsetPctList();
    int getStartOffsetPctCount();
    int getStartOffsetPct(int index);

    // repeated uint32 end_offset_pct = 3;
    List<Integer> getEndOffsetPctList();
    int getEndOffsetPctCount();
    int getEndOffsetPct(int index);

    // repeated uint32 color_argb = 4;
    List<Integer> getColorArgbList();
    int getColorArgbCount();
    int getColorArgb(int index);

    // repeated IncidentStatus incident_updates = 5;
    List<TrafficUpdate.IncidentStatus>
    getIncidentUpdatesList();
    /**
     * Index getters throw for indexes outside 0 to count - 1, as the backing lists do.
     */
    TrafficUpdate.IncidentStatus getIncidentUpdates(int index);
    int getIncidentUpdatesCount();

    // required uint64 node_id = 6;
    boolean hasNodeId();
    long getNodeId();

    // required uint32 resp_gen_time_minutes_epoch = 7;
    boolean hasRespGenTimeMinutesEpoch();
    int getRespGenTimeMinutesEpoch();
  }

}
