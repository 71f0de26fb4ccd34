/*
 * Defines protocol buffer lite message classes for a Drop record and its nested Portal,
 * Portal.SharedMaterial, Portal.LOD and Dependency messages, plus the Portal.Language enum, each
 * readable from and writable to the protobuf wire format. Bytes enter through a static PARSER
 * whose parsePartialFrom calls a private stream constructor; that constructor fills fields tag by
 * tag, sets presence bits in bitField0_ and freezes repeated lists. Builders instead copy their
 * fields into a new message in buildPartial. Messages never change after construction, so
 * isInitialized and getSerializedSize cache their answers. writeTo calls getSerializedSize first
 * because packed lists need the cached byte count for their length prefix. Required-field checks
 * live in isInitialized, which build and the parseFrom helpers rely on, while parsePartialFrom and
 * buildPartial skip them.
 */
package com.amazon.geo.server.maps.export;

/**
 * Holder with a private constructor, so it is never instantiated; it only groups the message types
 * and the extension-registration hook.
 */
public final class Drops {
  private Drops() {}
  /**
   * Leaves the given registry unchanged, since the body adds nothing; callers may still pass a
   * registry to the parseFrom overloads below, which hand it on to nested message parsing and
   * unknown-field handling.
   */
  public static void registerAllExtensions(
          com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Immutable message whose fields are assigned only by the private stream constructor or by
   * Builder.buildPartial. Presence of each scalar is tracked by a bit in bitField0_ rather than by
   * comparing against defaults, so a field explicitly set to 0 or false still counts as present.
   */
  public static final class Drop extends
          com.google.protobuf.GeneratedMessageLite
          implements DropOrBuilder {
    // Use Drop.newBuilder() to construct.
    private Drop(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      // Only the base-class state comes from the builder here; Builder.buildPartial assigns every
      // field of the new instance right after this returns.
      super(builder);
    }
    /**
     * Leaves fields at Java defaults, with null lists; used only by the static initializer, which
     * calls initFields afterwards so the default instance holds empty lists instead of null.
     */
    private Drop(boolean noInit) {}

    /**
     * Shared default with every field unset; Builder.mergeFrom(Drop) compares against it by
     * reference and returns early, since merging it would change nothing.
     */
    private static final Drop defaultInstance;
    public static Drop getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Instance-level access to the same shared default, for library code that only holds a message
     * reference.
     */
    public Drop getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads one Drop from the stream: initFields first installs defaults, then each tag selects a
     * field until readTag returns 0 at end of input or parseUnknownField reports an end-group tag.
     * A tag is the field number shifted left three bits plus the wire type, so case 8 is field 1
     * as a varint (1<<3|0) and case 58 is field 7 length-delimited (7<<3|2).
     */
    private Drop(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults must be in place before reading because absent fields are never assigned by the
      // loop; a message with no bytes keeps every default and an empty bitField0_.
      initFields();
      // Local mask of which repeated lists have been replaced by fresh ArrayLists during this
      // parse. It is separate from bitField0_ even though the bits overlap: here 0x40 marks the
      // intersecting-node list, while in bitField0_ 0x40 marks encoder headers.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 once the input or the current limit is exhausted, which ends the
          // loop through case 0.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              // If field 1 appears more than once, each occurrence overwrites nodeId_, so the last
              // value on the wire wins; the same holds for every scalar case below.
              bitField0_ |= 0x00000001;
              // readUInt64 returns the raw 64 bits in a signed long, so ids above Long.MAX_VALUE
              // come back negative; for example 2^64-1 reads as -1.
              nodeId_ = input.readUInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              // readInt32 reads a varint and keeps the low 32 bits, so a negative priority written
              // as a ten-byte varint still comes back as the same int.
              priority_ = input.readInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              encoding_ = input.readInt32();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              release_ = input.readInt32();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              build_ = input.readInt32();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              // Any nonzero varint decodes as true.
              finerAvailable_ = input.readBool();
              break;
            }
            // Field 7 sent unpacked, one varint per tag. The list starts as the immutable empty
            // list from initFields, so the first element swaps in an ArrayList and records that in
            // the local mask.
            case 56: {
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                intersectingNode_ = new java.util.ArrayList<Long>();
                mutable_bitField0_ |= 0x00000040;
              }
              // Unpacked and packed occurrences of field 7 append to the same list, so mixing both
              // forms keeps wire order.
              intersectingNode_.add(input.readUInt64());
              break;
            }
            // Field 7 packed: a byte length followed by back-to-back varints. pushLimit confines
            // reads to that many bytes; for example a length of 3 covering the varints 5 (one
            // byte) and 300 (two bytes) adds two elements before getBytesUntilLimit reaches 0.
            case 58: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // The extra byte check keeps a zero-length packed run from allocating a list, so the
              // message keeps the shared empty list in that case.
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040) && input.getBytesUntilLimit() > 0) {
                intersectingNode_ = new java.util.ArrayList<Long>();
                mutable_bitField0_ |= 0x00000040;
              }
              while (input.getBytesUntilLimit() > 0) {
                intersectingNode_.add(input.readUInt64());
              }
              // Restores the outer limit; without it every later field would be read against the
              // exhausted packed-run limit and parsing would stop early.
              input.popLimit(limit);
              break;
            }
            // Field 8 unpacked (8<<3|0 = 64), handled exactly like field 7 but with its own list
            // and mask bit 0x80.
            case 64: {
              if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                dependency_ = new java.util.ArrayList<Long>();
                mutable_bitField0_ |= 0x00000080;
              }
              dependency_.add(input.readUInt64());
              break;
            }
            // Field 8 packed (8<<3|2 = 66), with the same limit handling as the packed
            // intersecting-node case.
            case 66: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              if (!((mutable_bitField0_ & 0x00000080) == 0x00000080) && input.getBytesUntilLimit() > 0) {
                dependency_ = new java.util.ArrayList<Long>();
                mutable_bitField0_ |= 0x00000080;
              }
              while (input.getBytesUntilLimit() > 0) {
                dependency_.add(input.readUInt64());
              }
              input.popLimit(limit);
              break;
            }
            // Field 9 as length-delimited bytes (9<<3|2 = 74). The message records it with bit
            // 0x40, while the builder keeps the same field under 0x100; buildPartial translates
            // between the two layouts.
            case 74: {
              bitField0_ |= 0x00000040;
              // readBytes keeps the payload as a ByteString with no decoding.
              encoderHeaders_ = input.readBytes();
              break;
            }
            // Field 10 (10<<3|2 = 82): each occurrence is a complete Portal parsed recursively
            // through Portal.PARSER with the same registry and appended in wire order. The nested
            // parse does not check Portal's required fields; only isInitialized does.
            case 82: {
              if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                portal_ = new java.util.ArrayList<Portal>();
                mutable_bitField0_ |= 0x00000200;
              }
              portal_.add(input.readMessage(Portal.PARSER, extensionRegistry));
              break;
            }
            // Field 11 (11<<3|0 = 88), the only optional scalar of Drop; it takes bit 0x80 in the
            // message and 0x400 in the builder.
            case 88: {
              bitField0_ |= 0x00000080;
              hasContent_ = input.readBool();
              break;
            }
            // Field 12 (12<<3|2 = 98): nested Dependency messages, parsed and collected the same
            // way as portals.
            case 98: {
              if (!((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
                dependencies_ = new java.util.ArrayList<Dependency>();
                mutable_bitField0_ |= 0x00000800;
              }
              dependencies_.add(input.readMessage(Dependency.PARSER, extensionRegistry));
              break;
            }
            // Field 13 (13<<3|2 = 106): strings are stored as undecoded ByteStrings in a
            // LazyStringArrayList, which turns each into a String only when read through
            // getTriggeredProviders.
            case 106: {
              if (!((mutable_bitField0_ & 0x00001000) == 0x00001000)) {
                triggeredProviders_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00001000;
              }
              triggeredProviders_.add(input.readBytes());
              break;
            }
            // Any other tag, including a known field number with an unexpected wire type, goes to
            // parseUnknownField, which skips it; it returns false only for an end-group tag, which
            // ends this message.
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaching this partly filled message lets Builder.mergeFrom recover the fields read
        // before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures are wrapped so callers see a single exception type, also carrying the
        // partial message.
        throw new com.google.protobuf.InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // The finally block runs on success and on failure alike, so even a partial message
        // attached to an exception exposes only read-only lists. Lists never allocated keep the
        // immutable empty list and need no wrapping.
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          intersectingNode_ = java.util.Collections.unmodifiableList(intersectingNode_);
        }
        if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
          dependency_ = java.util.Collections.unmodifiableList(dependency_);
        }
        if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
          portal_ = java.util.Collections.unmodifiableList(portal_);
        }
        if (((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
          dependencies_ = java.util.Collections.unmodifiableList(dependencies_);
        }
        if (((mutable_bitField0_ & 0x00001000) == 0x00001000)) {
          // The string list gets its own read-only wrapper, which keeps the byte-level accessors
          // working.
          triggeredProviders_ = new com.google.protobuf.UnmodifiableLazyStringList(triggeredProviders_);
        }
        // Inherited step that freezes any extension data held by the base class once parsing ends.
        makeExtensionsImmutable();
      }
    }

    /**
     * Returns the shared PARSER, letting library code parse another message of this type starting
     * from an instance.
     */
    public com.google.protobuf.Parser<Drop> getParserForType() {
      return PARSER;
    }

    /**
     * Nested message for one portal entry of a Drop: eleven required scalars ending with a bytes
     * payload, a packed node-id list, nested SharedMaterial and LOD lists, and optional ordering,
     * visibility and language fields. Its structure mirrors Drop: immutable, presence bits in
     * bitField0_, cached validation and size.
     */
    public static final class Portal extends
            com.google.protobuf.GeneratedMessageLite
            implements PortalOrBuilder {
      // Use Portal.newBuilder() to construct.
      private Portal(com.google.protobuf.GeneratedMessageLite.Builder builder) {
        // Fields are assigned by Builder.buildPartial after this returns.
        super(builder);
      }
      /**
       * Used only by the static initializer to create the default instance before initFields runs.
       */
      private Portal(boolean noInit) {}

      /**
       * Shared all-defaults Portal; Builder.mergeFrom(Portal) skips it by reference comparison.
       */
      private static final Portal defaultInstance;
      public static Portal getDefaultInstance() {
        return defaultInstance;
      }

      public Portal getDefaultInstanceForType() {
        return defaultInstance;
      }

      /**
       * Reads one Portal with the same tag loop as Drop. Field numbers jump from 11 to 18, so tags
       * 144 and above belong to the later fields; for example tag 144 is field 18 as a varint
       * (18<<3|0) and 146 is the same field packed (18<<3|2).
       */
      private Portal(
              com.google.protobuf.CodedInputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws com.google.protobuf.InvalidProtocolBufferException {
        initFields();
        // Local list-allocation mask: 0x800 for intersecting nodes, 0x1000 for shared materials
        // and 0x80000 for LOD entries. In bitField0_ the bit 0x800 instead marks tag presence, so
        // the two must not be mixed.
        int mutable_bitField0_ = 0;
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Fields 1 to 4 arrive as varints with tags 8, 16, 24 and 32, each overwriting any
              // earlier occurrence.
              case 8: {
                bitField0_ |= 0x00000001;
                layerId_ = input.readInt32();
                break;
              }
              case 16: {
                bitField0_ |= 0x00000002;
                detail_ = input.readInt32();
                break;
              }
              case 24: {
                bitField0_ |= 0x00000004;
                precisionSector_ = input.readInt32();
                break;
              }
              case 32: {
                bitField0_ |= 0x00000008;
                vboFormat_ = input.readInt32();
                break;
              }
              // Tag 45 is field 5 with wire type 5 (5<<3|5), a fixed four-byte little-endian
              // float; the three following bounds use 53, 61 and 69 the same way.
              case 45: {
                bitField0_ |= 0x00000010;
                boundsLeft_ = input.readFloat();
                break;
              }
              case 53: {
                bitField0_ |= 0x00000020;
                boundsRight_ = input.readFloat();
                break;
              }
              case 61: {
                bitField0_ |= 0x00000040;
                boundsBottom_ = input.readFloat();
                break;
              }
              case 69: {
                bitField0_ |= 0x00000080;
                boundsTop_ = input.readFloat();
                break;
              }
              // Tag 72 is field 9 as a varint; any nonzero value reads as true.
              case 72: {
                bitField0_ |= 0x00000100;
                customEncoded_ = input.readBool();
                break;
              }
              case 80: {
                bitField0_ |= 0x00000200;
                rawLength_ = input.readInt32();
                break;
              }
              // Field 11 (11<<3|2 = 90): the renderable payload stays an undecoded ByteString.
              case 90: {
                bitField0_ |= 0x00000400;
                renderableData_ = input.readBytes();
                break;
              }
              // Field 18 unpacked; the list is swapped from the shared empty list to an ArrayList
              // on its first element.
              case 144: {
                if (!((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
                  intersectingNode_ = new java.util.ArrayList<Long>();
                  mutable_bitField0_ |= 0x00000800;
                }
                intersectingNode_.add(input.readUInt64());
                break;
              }
              // Field 18 packed; pushLimit bounds the run so the loop stops exactly at its end,
              // and popLimit restores the outer limit before the next tag.
              case 146: {
                int length = input.readRawVarint32();
                int limit = input.pushLimit(length);
                if (!((mutable_bitField0_ & 0x00000800) == 0x00000800) && input.getBytesUntilLimit() > 0) {
                  intersectingNode_ = new java.util.ArrayList<Long>();
                  mutable_bitField0_ |= 0x00000800;
                }
                while (input.getBytesUntilLimit() > 0) {
                  intersectingNode_.add(input.readUInt64());
                }
                input.popLimit(limit);
                break;
              }
              // Field 19 (19<<3|2 = 154): each occurrence is a nested SharedMaterial parsed
              // without its required-field check.
              case 154: {
                if (!((mutable_bitField0_ & 0x00001000) == 0x00001000)) {
                  sharedMaterial_ = new java.util.ArrayList<SharedMaterial>();
                  mutable_bitField0_ |= 0x00001000;
                }
                sharedMaterial_.add(input.readMessage(SharedMaterial.PARSER, extensionRegistry));
                break;
              }
              // Field 20 (20<<3|2 = 162): the tag string is kept as a ByteString until getTag
              // decodes it.
              case 162: {
                bitField0_ |= 0x00000800;
                tag_ = input.readBytes();
                break;
              }
              // Fields 21 to 25 are optional varints with tags 168, 176, 184, 192 and 200; bits
              // 0x1000 to 0x10000 mark their presence.
              case 168: {
                bitField0_ |= 0x00001000;
                renderOrder_ = input.readInt32();
                break;
              }
              case 176: {
                bitField0_ |= 0x00002000;
                hydrateOrder_ = input.readInt32();
                break;
              }
              case 184: {
                bitField0_ |= 0x00004000;
                enableSupplementing_ = input.readBool();
                break;
              }
              case 192: {
                bitField0_ |= 0x00008000;
                visibilityMask_ = input.readInt32();
                break;
              }
              case 200: {
                bitField0_ |= 0x00010000;
                maxLOD_ = input.readInt32();
                break;
              }
              // Field 26 (26<<3|2 = 210): nested LOD messages appended in wire order.
              case 210: {
                if (!((mutable_bitField0_ & 0x00080000) == 0x00080000)) {
                  lod_ = new java.util.ArrayList<LOD>();
                  mutable_bitField0_ |= 0x00080000;
                }
                lod_.add(input.readMessage(LOD.PARSER, extensionRegistry));
                break;
              }
              // Field 27 (27<<3|0 = 216) is an enum number. Language.valueOf returns null for
              // numbers outside 0 to 6, and then neither the bit nor the field changes, so
              // hasLanguage stays false and getLanguage keeps BASE or an earlier valid value.
              case 216: {
                int rawValue = input.readEnum();
                Language value = Language.valueOf(rawValue);
                if (value != null) {
                  bitField0_ |= 0x00020000;
                  language_ = value;
                }
                break;
              }
              // Unknown tags are skipped; an end-group tag ends this message.
              default: {
                if (!parseUnknownField(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Attaches the partly read Portal so a builder merging from the stream keeps what was
          // read.
          throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
          throw new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this);
        } finally {
          // Wraps only the lists this parse allocated; untouched lists are still the immutable
          // empty list.
          if (((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
            intersectingNode_ = java.util.Collections.unmodifiableList(intersectingNode_);
          }
          if (((mutable_bitField0_ & 0x00001000) == 0x00001000)) {
            sharedMaterial_ = java.util.Collections.unmodifiableList(sharedMaterial_);
          }
          if (((mutable_bitField0_ & 0x00080000) == 0x00080000)) {
            lod_ = java.util.Collections.unmodifiableList(lod_);
          }
          makeExtensionsImmutable();
        }
      }

      /**
       * Returns PARSER for library code that parses by example.
       */
      public com.google.protobuf.Parser<Portal> getParserForType() {
        return PARSER;
      }

      /**
       * Enum carried in Portal field 27. Each constant stores its wire number, and valueOf maps
       * numbers 0 to 6 back to constants, returning null for anything else so the parser can drop
       * unrecognised values.
       */
      public enum Language
              implements com.google.protobuf.Internal.EnumLite {
        /**
         * The two constructor arguments are the declaration index and the wire number; they
         * coincide for every constant here.
         */
        BASE(0, 0),
        ENGLISH(1, 1),
        GERMAN(2, 2),
        FRENCH(3, 3),
        ITALIAN(4, 4),
        SPANISH(5, 5),
        PORTUGUESE(6, 6),
        ;

        /**
         * Wire numbers as int constants, usable in switch statements and comparisons without an
         * enum lookup.
         */
        public static final int BASE_VALUE = 0;
        public static final int ENGLISH_VALUE = 1;
        public static final int GERMAN_VALUE = 2;
        public static final int FRENCH_VALUE = 3;
        public static final int ITALIAN_VALUE = 4;
        public static final int SPANISH_VALUE = 5;
        public static final int PORTUGUESE_VALUE = 6;


        /**
         * Returns the wire number, which writeTo and getSerializedSize emit for the language
         * field.
         */
        public final int getNumber() { return value; }

        /**
         * Maps a wire number to its constant; for example 3 gives FRENCH, while 7 or -1 give null,
         * which callers must handle.
         */
        public static Language valueOf(int value) {
          switch (value) {
            case 0: return BASE;
            case 1: return ENGLISH;
            case 2: return GERMAN;
            case 3: return FRENCH;
            case 4: return ITALIAN;
            case 5: return SPANISH;
            case 6: return PORTUGUESE;
            default: return null;
          }
        }

        /**
         * Exposes the number-to-constant map that library code uses to resolve enum values.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<Language>
        internalGetValueMap() {
          return internalValueMap;
        }
        /**
         * Lookup object whose findValueByNumber defers to valueOf, so both paths agree on which
         * numbers are valid.
         */
        private static
        com.google.protobuf.Internal.EnumLiteMap<Language>
                internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<Language>() {
                  public Language findValueByNumber(int number) {
                    return Language.valueOf(number);
                  }
                };

        /**
         * Wire number of the constant; the declaration index passed alongside it is not stored.
         */
        private final int value;

        private Language(int index, int value) {
          this.value = value;
        }
      }

      /**
       * Nested Portal message with two required fields, an int client id and a string numbered 2.
       * The string is held as either a String or a ByteString and converted lazily by its two
       * accessors.
       */
      public static final class SharedMaterial extends
              com.google.protobuf.GeneratedMessageLite
              implements SharedMaterialOrBuilder {
        // Use SharedMaterial.newBuilder() to construct.
        private SharedMaterial(com.google.protobuf.GeneratedMessageLite.Builder builder) {
          // Field values are copied in by Builder.buildPartial.
          super(builder);
        }
        /**
         * Creates the default instance without initialising fields; initFields follows in the
         * static block.
         */
        private SharedMaterial(boolean noInit) {}

        /**
         * Shared instance with client id 0 and an empty string, both unset.
         */
        private static final SharedMaterial defaultInstance;
        public static SharedMaterial getDefaultInstance() {
          return defaultInstance;
        }

        public SharedMaterial getDefaultInstanceForType() {
          return defaultInstance;
        }

        /**
         * Reads the two fields: tag 8 is field 1 as a varint and tag 18 is field 2
         * length-delimited (2<<3|2). There are no repeated fields, so no local allocation mask is
         * needed.
         */
        private SharedMaterial(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
          initFields();
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 8: {
                  bitField0_ |= 0x00000001;
                  clientId_ = input.readInt32();
                  break;
                }
                case 18: {
                  bitField0_ |= 0x00000002;
                  // The string is kept as raw bytes here; decoding waits until getStaticMd5 is
                  // called.
                  staticMd5_ = input.readBytes();
                  break;
                }
                default: {
                  if (!parseUnknownField(input, extensionRegistry, tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partial message for recovery by Builder.mergeFrom.
            throw e.setUnfinishedMessage(this);
          } catch (java.io.IOException e) {
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
          } finally {
            makeExtensionsImmutable();
          }
        }

        public com.google.protobuf.Parser<SharedMaterial> getParserForType() {
          return PARSER;
        }

        /**
         * Presence bits: 0x1 for the client id and 0x2 for the string.
         */
        private int bitField0_;
        // required int32 client_id = 1;
        public static final int CLIENT_ID_FIELD_NUMBER = 1;
        private int clientId_;
        public boolean hasClientId() {
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public int getClientId() {
          return clientId_;
        }

        // required string static_md5 = 2;
        public static final int STATIC_MD5_FIELD_NUMBER = 2;
        /**
         * Holds a String or a ByteString, whichever the last accessor produced; both getters below
         * switch it in place.
         */
        private Object staticMd5_;
        public boolean hasStaticMd5() {
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * Decodes the bytes as UTF-8 on first use and caches the String only when the bytes are
         * valid UTF-8. For invalid input the decoded text with replacement characters is returned,
         * but the original bytes stay stored, so serialising the message reproduces them exactly.
         */
        public String getStaticMd5() {
          Object ref = staticMd5_;
          if (ref instanceof String) {
            return (String) ref;
          } else {
            com.google.protobuf.ByteString bs = 
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              staticMd5_ = s;
            }
            return s;
          }
        }
        /**
         * Encodes a cached String back to UTF-8 and stores the ByteString, so a later writeTo or
         * size computation does not encode again.
         */
        public com.google.protobuf.ByteString
        getStaticMd5Bytes() {
          Object ref = staticMd5_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = 
                    com.google.protobuf.ByteString.copyFromUtf8((String) ref);
            staticMd5_ = b;
            return b;
          } else {
            return (com.google.protobuf.ByteString) ref;
          }
        }

        /**
         * Defaults installed before parsing and in the default instance: 0 and the empty string.
         */
        private void initFields() {
          clientId_ = 0;
          staticMd5_ = "";
        }
        /**
         * Cached validation result: -1 not yet computed, 0 invalid, 1 valid. Caching works because
         * the message never changes after construction.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Valid only when both required fields are present; a value of 0 or an empty string counts
         * as present if its bit is set.
         */
        public final boolean isInitialized() {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized != -1) return isInitialized == 1;

          if (!hasClientId()) {
            memoizedIsInitialized = 0;
            return false;
          }
          if (!hasStaticMd5()) {
            memoizedIsInitialized = 0;
            return false;
          }
          memoizedIsInitialized = 1;
          return true;
        }

        /**
         * Writes present fields in field-number order. The leading getSerializedSize call fills
         * the size cache before any bytes are written.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
          getSerializedSize();
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeInt32(1, clientId_);
          }
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getStaticMd5Bytes());
          }
        }

        /**
         * Cached encoded size, -1 until first computed.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Adds each present field's tag-plus-value size. For example client id 5 and a
         * 32-character string give (1+1) + (1+1+32) = 36 bytes.
         */
        public int getSerializedSize() {
          int size = memoizedSerializedSize;
          if (size != -1) return size;

          size = 0;
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(1, clientId_);
          }
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(2, getStaticMd5Bytes());
          }
          memoizedSerializedSize = size;
          return size;
        }

        private static final long serialVersionUID = 0L;
        /**
         * Delegates Java serialization to the base class's replacement object rather than this
         * class's fields.
         */
        @Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
          return super.writeReplace();
        }

        /**
         * The parseFrom overloads all go through PARSER, which fails with
         * InvalidProtocolBufferException if a required field is missing after the parse; they
         * differ only in input type and whether a registry is supplied.
         */
        public static SharedMaterial parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
          return PARSER.parseFrom(data);
        }
        public static SharedMaterial parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
          return PARSER.parseFrom(data, extensionRegistry);
        }
        public static SharedMaterial parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
          return PARSER.parseFrom(data);
        }
        public static SharedMaterial parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
          return PARSER.parseFrom(data, extensionRegistry);
        }
        public static SharedMaterial parseFrom(java.io.InputStream input)
                throws java.io.IOException {
          return PARSER.parseFrom(input);
        }
        public static SharedMaterial parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
          return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then exactly that many bytes as one message, so several
         * messages can share one stream; it returns null when the stream is already at its end.
         */
        public static SharedMaterial parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
          return PARSER.parseDelimitedFrom(input);
        }
        public static SharedMaterial parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
          return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * These overloads read from a stream the caller already has, up to its end or current
         * limit.
         */
        public static SharedMaterial parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
          return PARSER.parseFrom(input);
        }
        public static SharedMaterial parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
          return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts an empty builder with no field set.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Builder pre-filled from the prototype by mergeFrom, so only fields set in the prototype
         * become set in the builder.
         */
        public static Builder newBuilder(SharedMaterial prototype) {
          return newBuilder().mergeFrom(prototype);
        }
        /**
         * Shortcut for newBuilder(this), the usual way to derive a changed copy.
         */
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Mutable counterpart of SharedMaterial with the same presence-bit layout; build
         * validates, buildPartial does not.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        SharedMaterial, Builder>
                implements SharedMaterialOrBuilder {
          // Construct using SharedMaterial.newBuilder()
          private Builder() {
            maybeForceBuilderInitialization();
          }

          /**
           * Empty hook; nothing has to be prepared when a builder is created.
           */
          private void maybeForceBuilderInitialization() {
          }
          private static Builder create() {
            return new Builder();
          }

          /**
           * Resets both fields to defaults and clears their presence bits, returning the same
           * builder for chaining.
           */
          public Builder clear() {
            super.clear();
            clientId_ = 0;
            bitField0_ = (bitField0_ & ~0x00000001);
            staticMd5_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
          }

          /**
           * Copies through buildPartial, so a builder missing required fields can still be cloned.
           */
          public Builder clone() {
            return create().mergeFrom(buildPartial());
          }

          public SharedMaterial getDefaultInstanceForType() {
            return SharedMaterial.getDefaultInstance();
          }

          /**
           * Throws an unchecked UninitializedMessageException if the client id or the string is
           * unset; use buildPartial to get an incomplete message.
           */
          public SharedMaterial build() {
            SharedMaterial result = buildPartial();
            if (!result.isInitialized()) {
              throw newUninitializedMessageException(result);
            }
            return result;
          }

          /**
           * Copies both values unconditionally and carries over only the presence bits that are
           * set, so an unset field arrives with its default value and reads as absent.
           */
          public SharedMaterial buildPartial() {
            SharedMaterial result = new SharedMaterial(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
              to_bitField0_ |= 0x00000001;
            }
            result.clientId_ = clientId_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
              to_bitField0_ |= 0x00000002;
            }
            // The string is passed on in whatever form the builder holds; both String and
            // ByteString are immutable.
            result.staticMd5_ = staticMd5_;
            result.bitField0_ = to_bitField0_;
            return result;
          }

          /**
           * Overwrites this builder's fields only where the other message has them set; unset
           * fields in other leave this builder unchanged.
           */
          public Builder mergeFrom(SharedMaterial other) {
            if (other == SharedMaterial.getDefaultInstance()) return this;
            if (other.hasClientId()) {
              setClientId(other.getClientId());
            }
            if (other.hasStaticMd5()) {
              // Copies the stored String or ByteString directly, avoiding a decode or encode step.
              bitField0_ |= 0x00000002;
              staticMd5_ = other.staticMd5_;

            }
            return this;
          }

          /**
           * Not cached, since the builder can change between calls.
           */
          public final boolean isInitialized() {
            if (!hasClientId()) {

              return false;
            }
            if (!hasStaticMd5()) {

              return false;
            }
            return true;
          }

          /**
           * Parses a message from the stream and merges it in. If parsing fails, the finally block
           * still merges the fields read before the failure and the exception is rethrown, so the
           * builder may end up partly updated.
           */
          public Builder mergeFrom(
                  com.google.protobuf.CodedInputStream input,
                  com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                  throws java.io.IOException {
            SharedMaterial parsedMessage = null;
            try {
              parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              parsedMessage = (SharedMaterial) e.getUnfinishedMessage();
              throw e;
            } finally {
              if (parsedMessage != null) {
                mergeFrom(parsedMessage);
              }
            }
            return this;
          }
          private int bitField0_;

          // required int32 client_id = 1;
          private int clientId_ ;
          public boolean hasClientId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
          }
          public int getClientId() {
            return clientId_;
          }
          public Builder setClientId(int value) {
            bitField0_ |= 0x00000001;
            clientId_ = value;

            return this;
          }
          public Builder clearClientId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            clientId_ = 0;

            return this;
          }

          // required string static_md5 = 2;
          private Object staticMd5_ = "";
          public boolean hasStaticMd5() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
          }
          /**
           * Decodes and caches the String without a UTF-8 validity check, so once this getter runs
           * the builder holds the decoded text, replacement characters included.
           */
          public String getStaticMd5() {
            Object ref = staticMd5_;
            if (!(ref instanceof String)) {
              String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
              staticMd5_ = s;
              return s;
            } else {
              return (String) ref;
            }
          }
          /**
           * Encodes and caches the ByteString, the form writeTo needs.
           */
          public com.google.protobuf.ByteString
          getStaticMd5Bytes() {
            Object ref = staticMd5_;
            if (ref instanceof String) {
              com.google.protobuf.ByteString b =
                      com.google.protobuf.ByteString.copyFromUtf8((String) ref);
              staticMd5_ = b;
              return b;
            } else {
              return (com.google.protobuf.ByteString) ref;
            }
          }
          /**
           * Rejects null with NullPointerException; an empty string is allowed and counts as set.
           */
          public Builder setStaticMd5(String value) {
            if (value == null) {
              throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            staticMd5_ = value;

            return this;
          }
          public Builder clearStaticMd5() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Resets to the default instance's value, the empty string.
            staticMd5_ = getDefaultInstance().getStaticMd5();

            return this;
          }
          /**
           * Stores the bytes unchecked; decoding happens only if getStaticMd5 is called later.
           */
          public Builder setStaticMd5Bytes(
                  com.google.protobuf.ByteString value) {
            if (value == null) {
              throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            staticMd5_ = value;

            return this;
          }
        }

        /**
         * Entry point for all parsing of this type; parsePartialFrom returns whatever the stream
         * constructor read, leaving required-field checks to the public parseFrom helpers or to
         * callers of isInitialized.
         */
        public static com.google.protobuf.Parser<SharedMaterial> PARSER =
                new com.google.protobuf.AbstractParser<SharedMaterial>() {
                  public SharedMaterial parsePartialFrom(
                          com.google.protobuf.CodedInputStream input,
                          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                          throws com.google.protobuf.InvalidProtocolBufferException {
                    return new SharedMaterial(input, extensionRegistry);
                  }
                };

        static {
          // The default instance is made here, and initFields gives it an empty string instead of
          // null.
          defaultInstance = new SharedMaterial(true);
          defaultInstance.initFields();
        }

      }

      /**
       * Read-only view shared by SharedMaterial and its Builder, so code can inspect either
       * without building.
       */
      public interface SharedMaterialOrBuilder extends
              com.google.protobuf.MessageLiteOrBuilder {
        int getClientId();

        String getStaticMd5();

        com.google.protobuf.ByteString getStaticMd5Bytes();

        boolean hasClientId();

        boolean hasStaticMd5();
      }

      /**
       * Nested Portal message holding two required ints, a priority and a composite detail, with
       * no repeated or string fields.
       */
      public static final class LOD extends
              com.google.protobuf.GeneratedMessageLite
              implements LODOrBuilder {
        // Use LOD.newBuilder() to construct.
        private LOD(com.google.protobuf.GeneratedMessageLite.Builder builder) {
          // Values are assigned by Builder.buildPartial.
          super(builder);
        }
        /**
         * Used only to create the default instance.
         */
        private LOD(boolean noInit) {}

        /**
         * Shared default with both ints 0 and unset.
         */
        private static final LOD defaultInstance;
        public static LOD getDefaultInstance() {
          return defaultInstance;
        }

        public LOD getDefaultInstanceForType() {
          return defaultInstance;
        }

        /**
         * Reads tags 8 and 16, fields 1 and 2 as varints; if a field repeats, its last value wins.
         */
        private LOD(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
          initFields();
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 8: {
                  bitField0_ |= 0x00000001;
                  priority_ = input.readInt32();
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  compositeDetail_ = input.readInt32();
                  break;
                }
                default: {
                  if (!parseUnknownField(input, extensionRegistry, tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partial message for recovery by Builder.mergeFrom.
            throw e.setUnfinishedMessage(this);
          } catch (java.io.IOException e) {
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
          } finally {
            makeExtensionsImmutable();
          }
        }

        public com.google.protobuf.Parser<LOD> getParserForType() {
          return PARSER;
        }

        /**
         * 0x1 marks priority and 0x2 composite detail.
         */
        private int bitField0_;
        // required int32 priority = 1;
        public static final int PRIORITY_FIELD_NUMBER = 1;
        private int priority_;
        public boolean hasPriority() {
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public int getPriority() {
          return priority_;
        }

        // required int32 composite_detail = 2;
        public static final int COMPOSITE_DETAIL_FIELD_NUMBER = 2;
        private int compositeDetail_;
        public boolean hasCompositeDetail() {
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public int getCompositeDetail() {
          return compositeDetail_;
        }

        /**
         * Both defaults are 0.
         */
        private void initFields() {
          priority_ = 0;
          compositeDetail_ = 0;
        }
        private byte memoizedIsInitialized = -1;
        /**
         * Requires both fields; the result is cached in memoizedIsInitialized as for the other
         * messages.
         */
        public final boolean isInitialized() {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized != -1) return isInitialized == 1;

          if (!hasPriority()) {
            memoizedIsInitialized = 0;
            return false;
          }
          if (!hasCompositeDetail()) {
            memoizedIsInitialized = 0;
            return false;
          }
          memoizedIsInitialized = 1;
          return true;
        }

        /**
         * Writes priority then composite detail; writeInt32 encodes a negative value as a ten-byte
         * varint.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
          getSerializedSize();
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeInt32(1, priority_);
          }
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeInt32(2, compositeDetail_);
          }
        }

        private int memoizedSerializedSize = -1;
        /**
         * For example priority 1 and composite detail 300 give (1+1) + (1+2) = 5 bytes, since 300
         * needs two varint bytes.
         */
        public int getSerializedSize() {
          int size = memoizedSerializedSize;
          if (size != -1) return size;

          size = 0;
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(1, priority_);
          }
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(2, compositeDetail_);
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
         * All parse helpers route through PARSER and reject messages missing either field.
         */
        public static LOD parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
          return PARSER.parseFrom(data);
        }
        public static LOD parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
          return PARSER.parseFrom(data, extensionRegistry);
        }
        public static LOD parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
          return PARSER.parseFrom(data);
        }
        public static LOD parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
          return PARSER.parseFrom(data, extensionRegistry);
        }
        public static LOD parseFrom(java.io.InputStream input)
                throws java.io.IOException {
          return PARSER.parseFrom(input);
        }
        public static LOD parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
          return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Length-prefixed variant for streams holding several LOD messages in sequence; null at
         * end of stream.
         */
        public static LOD parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
          return PARSER.parseDelimitedFrom(input);
        }
        public static LOD parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
          return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static LOD parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
          return PARSER.parseFrom(input);
        }
        public static LOD parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
          return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with neither field set.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Builder seeded with the prototype's set fields.
         */
        public static Builder newBuilder(LOD prototype) {
          return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Mutable LOD under construction; setters set presence bits that buildPartial copies as
         * they are.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        LOD, Builder>
                implements LODOrBuilder {
          // Construct using LOD.newBuilder()
          private Builder() {
            maybeForceBuilderInitialization();
          }

          private void maybeForceBuilderInitialization() {
          }
          private static Builder create() {
            return new Builder();
          }

          /**
           * Resets both ints to 0 and clears their bits.
           */
          public Builder clear() {
            super.clear();
            priority_ = 0;
            bitField0_ = (bitField0_ & ~0x00000001);
            compositeDetail_ = 0;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
          }

          /**
           * Clone via buildPartial and merge, keeping unset fields unset.
           */
          public Builder clone() {
            return create().mergeFrom(buildPartial());
          }

          public LOD getDefaultInstanceForType() {
            return LOD.getDefaultInstance();
          }

          /**
           * Fails with UninitializedMessageException if either required field is unset.
           */
          public LOD build() {
            LOD result = buildPartial();
            if (!result.isInitialized()) {
              throw newUninitializedMessageException(result);
            }
            return result;
          }

          /**
           * Copies values and the two presence bits straight across; the bit layout matches the
           * message.
           */
          public LOD buildPartial() {
            LOD result = new LOD(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
              to_bitField0_ |= 0x00000001;
            }
            result.priority_ = priority_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
              to_bitField0_ |= 0x00000002;
            }
            result.compositeDetail_ = compositeDetail_;
            result.bitField0_ = to_bitField0_;
            return result;
          }

          /**
           * Overwrites only the fields set in other; a set value of 0 still overwrites.
           */
          public Builder mergeFrom(LOD other) {
            if (other == LOD.getDefaultInstance()) return this;
            if (other.hasPriority()) {
              setPriority(other.getPriority());
            }
            if (other.hasCompositeDetail()) {
              setCompositeDetail(other.getCompositeDetail());
            }
            return this;
          }

          public final boolean isInitialized() {
            if (!hasPriority()) {

              return false;
            }
            if (!hasCompositeDetail()) {

              return false;
            }
            return true;
          }

          /**
           * Merges what was parsed, including a partial message when the parse throws, before the
           * exception propagates.
           */
          public Builder mergeFrom(
                  com.google.protobuf.CodedInputStream input,
                  com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                  throws java.io.IOException {
            LOD parsedMessage = null;
            try {
              parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              parsedMessage = (LOD) e.getUnfinishedMessage();
              throw e;
            } finally {
              if (parsedMessage != null) {
                mergeFrom(parsedMessage);
              }
            }
            return this;
          }
          private int bitField0_;

          // required int32 priority = 1;
          private int priority_ ;
          public boolean hasPriority() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
          }
          public int getPriority() {
            return priority_;
          }
          /**
           * Sets the value and its presence bit together, so hasPriority turns true even for 0.
           */
          public Builder setPriority(int value) {
            bitField0_ |= 0x00000001;
            priority_ = value;

            return this;
          }
          /**
           * Clearing drops the presence bit, so writeTo omits the field and build fails until it
           * is set again.
           */
          public Builder clearPriority() {
            bitField0_ = (bitField0_ & ~0x00000001);
            priority_ = 0;

            return this;
          }

          // required int32 composite_detail = 2;
          private int compositeDetail_ ;
          public boolean hasCompositeDetail() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
          }
          public int getCompositeDetail() {
            return compositeDetail_;
          }
          public Builder setCompositeDetail(int value) {
            bitField0_ |= 0x00000002;
            compositeDetail_ = value;

            return this;
          }
          public Builder clearCompositeDetail() {
            bitField0_ = (bitField0_ & ~0x00000002);
            compositeDetail_ = 0;

            return this;
          }
        }

        /**
         * Parser used by Portal's stream constructor for field 26 and by every LOD parse helper.
         */
        public static com.google.protobuf.Parser<LOD> PARSER =
                new com.google.protobuf.AbstractParser<LOD>() {
                  public LOD parsePartialFrom(
                          com.google.protobuf.CodedInputStream input,
                          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                          throws com.google.protobuf.InvalidProtocolBufferException {
                    return new LOD(input, extensionRegistry);
                  }
                };

        static {
          // Default instance built once here with both ints zero.
          defaultInstance = new LOD(true);
          defaultInstance.initFields();
        }

      }

      /**
       * Read view shared by LOD and its Builder.
       */
      public interface LODOrBuilder extends
              com.google.protobuf.MessageLiteOrBuilder {
        int getCompositeDetail();

        int getPriority();

        boolean hasCompositeDetail();

        boolean hasPriority();
      }

      /**
       * Message presence bits, one per scalar: 0x1 to 0x400 for fields 1 to 11, then 0x800 to
       * 0x20000 for fields 20 to 25 and 27. Repeated fields need no bit; an empty list means
       * absent.
       */
      private int bitField0_;
      // required int32 layer_id = 1;
      public static final int LAYER_ID_FIELD_NUMBER = 1;
      private int layerId_;
      public boolean hasLayerId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getLayerId() {
        return layerId_;
      }

      // required int32 detail = 2;
      public static final int DETAIL_FIELD_NUMBER = 2;
      private int detail_;
      public boolean hasDetail() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getDetail() {
        return detail_;
      }

      // required int32 precision_sector = 3;
      public static final int PRECISION_SECTOR_FIELD_NUMBER = 3;
      private int precisionSector_;
      public boolean hasPrecisionSector() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getPrecisionSector() {
        return precisionSector_;
      }

      // required int32 vbo_format = 4;
      public static final int VBO_FORMAT_FIELD_NUMBER = 4;
      private int vboFormat_;
      public boolean hasVboFormat() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getVboFormat() {
        return vboFormat_;
      }

      // required float bounds_left = 5;
      public static final int BOUNDS_LEFT_FIELD_NUMBER = 5;
      /**
       * Each bound is a 32-bit float from a fixed four-byte field; isInitialized requires all four
       * to be present.
       */
      private float boundsLeft_;
      public boolean hasBoundsLeft() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public float getBoundsLeft() {
        return boundsLeft_;
      }

      // required float bounds_right = 6;
      public static final int BOUNDS_RIGHT_FIELD_NUMBER = 6;
      private float boundsRight_;
      public boolean hasBoundsRight() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public float getBoundsRight() {
        return boundsRight_;
      }

      // required float bounds_bottom = 7;
      public static final int BOUNDS_BOTTOM_FIELD_NUMBER = 7;
      private float boundsBottom_;
      public boolean hasBoundsBottom() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public float getBoundsBottom() {
        return boundsBottom_;
      }

      // required float bounds_top = 8;
      public static final int BOUNDS_TOP_FIELD_NUMBER = 8;
      private float boundsTop_;
      public boolean hasBoundsTop() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public float getBoundsTop() {
        return boundsTop_;
      }

      // required bool custom_encoded = 9;
      public static final int CUSTOM_ENCODED_FIELD_NUMBER = 9;
      private boolean customEncoded_;
      public boolean hasCustomEncoded() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public boolean getCustomEncoded() {
        return customEncoded_;
      }

      // required int32 raw_length = 10;
      public static final int RAW_LENGTH_FIELD_NUMBER = 10;
      private int rawLength_;
      public boolean hasRawLength() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      public int getRawLength() {
        return rawLength_;
      }

      // required bytes renderable_data = 11;
      public static final int RENDERABLE_DATA_FIELD_NUMBER = 11;
      /**
       * Payload bytes from field 11, kept as an immutable ByteString that parsing never
       * interprets.
       */
      private com.google.protobuf.ByteString renderableData_;
      public boolean hasRenderableData() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      public com.google.protobuf.ByteString getRenderableData() {
        return renderableData_;
      }

      // repeated uint64 intersecting_node = 18 [packed = true];
      public static final int INTERSECTING_NODE_FIELD_NUMBER = 18;
      /**
       * Immutable after construction: either the shared empty list or a read-only wrapper, so
       * callers of getIntersectingNodeList cannot change it.
       */
      private java.util.List<Long> intersectingNode_;
      public java.util.List<Long>
      getIntersectingNodeList() {
        return intersectingNode_;
      }
      public int getIntersectingNodeCount() {
        return intersectingNode_.size();
      }
      /**
       * Unboxes the Long at index; an index outside the list throws IndexOutOfBoundsException.
       */
      public long getIntersectingNode(int index) {
        return intersectingNode_.get(index);
      }
      /**
       * Payload byte count of the packed node list, set by getSerializedSize and read by writeTo
       * for the length prefix; -1 until sizes are computed.
       */
      private int intersectingNodeMemoizedSerializedSize = -1;

      // repeated SharedMaterial shared_material = 19;
      public static final int SHARED_MATERIAL_FIELD_NUMBER = 19;
      private java.util.List<SharedMaterial> sharedMaterial_;
      public java.util.List<SharedMaterial> getSharedMaterialList() {
        return sharedMaterial_;
      }
      /**
       * Same list typed as the read interface, for code that treats messages and builders alike.
       */
      public java.util.List<? extends SharedMaterialOrBuilder>
      getSharedMaterialOrBuilderList() {
        return sharedMaterial_;
      }
      public int getSharedMaterialCount() {
        return sharedMaterial_.size();
      }
      public SharedMaterial getSharedMaterial(int index) {
        return sharedMaterial_.get(index);
      }
      public SharedMaterialOrBuilder getSharedMaterialOrBuilder(
              int index) {
        return sharedMaterial_.get(index);
      }

      // optional string tag = 20;
      public static final int TAG_FIELD_NUMBER = 20;
      /**
       * Holds a String or ByteString, switched in place by getTag and getTagBytes.
       */
      private Object tag_;
      public boolean hasTag() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      /**
       * Decodes on first call and caches the String only if the bytes are valid UTF-8, so invalid
       * bytes survive a round trip unchanged.
       */
      public String getTag() {
        Object ref = tag_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          com.google.protobuf.ByteString bs = 
                  (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            tag_ = s;
          }
          return s;
        }
      }
      /**
       * Encodes and caches the UTF-8 bytes, which getSerializedSize and writeTo then reuse.
       */
      public com.google.protobuf.ByteString
      getTagBytes() {
        Object ref = tag_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
                  com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          tag_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      // optional int32 render_order = 21;
      public static final int RENDER_ORDER_FIELD_NUMBER = 21;
      private int renderOrder_;
      public boolean hasRenderOrder() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      public int getRenderOrder() {
        return renderOrder_;
      }

      // optional int32 hydrate_order = 22;
      public static final int HYDRATE_ORDER_FIELD_NUMBER = 22;
      private int hydrateOrder_;
      public boolean hasHydrateOrder() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      public int getHydrateOrder() {
        return hydrateOrder_;
      }

      // optional bool enable_supplementing = 23;
      public static final int ENABLE_SUPPLEMENTING_FIELD_NUMBER = 23;
      private boolean enableSupplementing_;
      public boolean hasEnableSupplementing() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      public boolean getEnableSupplementing() {
        return enableSupplementing_;
      }

      // optional int32 visibility_mask = 24;
      public static final int VISIBILITY_MASK_FIELD_NUMBER = 24;
      private int visibilityMask_;
      public boolean hasVisibilityMask() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
      }
      public int getVisibilityMask() {
        return visibilityMask_;
      }

      // optional int32 max_LOD = 25;
      public static final int MAX_LOD_FIELD_NUMBER = 25;
      private int maxLOD_;
      public boolean hasMaxLOD() {
        return ((bitField0_ & 0x00010000) == 0x00010000);
      }
      public int getMaxLOD() {
        return maxLOD_;
      }

      // repeated LOD LOD = 26;
      public static final int LOD_FIELD_NUMBER = 26;
      private java.util.List<LOD> lod_;
      public java.util.List<LOD> getLodList() {
        return lod_;
      }
      public java.util.List<? extends LODOrBuilder>
      getLodOrBuilderList() {
        return lod_;
      }
      public int getLodCount() {
        return lod_.size();
      }
      public LOD getLod(int index) {
        return lod_.get(index);
      }
      public LODOrBuilder getLodOrBuilder(
              int index) {
        return lod_.get(index);
      }

      // optional Language language = 27;
      public static final int LANGUAGE_FIELD_NUMBER = 27;
      /**
       * Enum value of field 27; BASE when unset or when the wire carried an unknown number.
       */
      private Language language_;
      public boolean hasLanguage() {
        return ((bitField0_ & 0x00020000) == 0x00020000);
      }
      public Language getLanguage() {
        return language_;
      }

      /**
       * Installs defaults before parsing and for the default instance; lists become the shared
       * immutable empty list, not null.
       */
      private void initFields() {
        layerId_ = 0;
        detail_ = 0;
        precisionSector_ = 0;
        vboFormat_ = 0;
        boundsLeft_ = 0F;
        boundsRight_ = 0F;
        boundsBottom_ = 0F;
        boundsTop_ = 0F;
        customEncoded_ = false;
        rawLength_ = 0;
        // Empty payload by default, so getRenderableData never returns null.
        renderableData_ = com.google.protobuf.ByteString.EMPTY;
        intersectingNode_ = java.util.Collections.emptyList();;
        sharedMaterial_ = java.util.Collections.emptyList();;
        tag_ = "";
        renderOrder_ = 0;
        hydrateOrder_ = 0;
        enableSupplementing_ = false;
        visibilityMask_ = 0;
        maxLOD_ = 0;
        lod_ = java.util.Collections.emptyList();;
        // BASE is the default language, matching what clearLanguage restores in the builder.
        language_ = Language.BASE;
      }
      private byte memoizedIsInitialized = -1;
      /**
       * Checks the eleven required fields, then every nested SharedMaterial and LOD; the first
       * failure stores 0 so later calls return at once. Optional fields and the node list are not
       * checked.
       */
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        if (!hasLayerId()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasDetail()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasPrecisionSector()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasVboFormat()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasBoundsLeft()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasBoundsRight()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasBoundsBottom()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasBoundsTop()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasCustomEncoded()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasRawLength()) {
          memoizedIsInitialized = 0;
          return false;
        }
        if (!hasRenderableData()) {
          memoizedIsInitialized = 0;
          return false;
        }
        // Nested messages are validated through their own cached isInitialized.
        for (int i = 0; i < getSharedMaterialCount(); i++) {
          if (!getSharedMaterial(i).isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
          }
        }
        for (int i = 0; i < getLodCount(); i++) {
          if (!getLod(i).isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
          }
        }
        memoizedIsInitialized = 1;
        return true;
      }

      /**
       * Emits fields in ascending field-number order, with the packed node list, shared materials
       * and LOD entries each written as a block.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
              throws java.io.IOException {
        // Must run first: it stores intersectingNodeMemoizedSerializedSize, which the packed
        // length prefix below needs, and caches nested sizes used by writeMessage.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeInt32(1, layerId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeInt32(2, detail_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeInt32(3, precisionSector_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          output.writeInt32(4, vboFormat_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeFloat(5, boundsLeft_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          output.writeFloat(6, boundsRight_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          output.writeFloat(7, boundsBottom_);
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          output.writeFloat(8, boundsTop_);
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
          output.writeBool(9, customEncoded_);
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
          output.writeInt32(10, rawLength_);
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
          output.writeBytes(11, renderableData_);
        }
        // An empty list writes nothing at all, not even the tag, matching the size computation.
        if (getIntersectingNodeList().size() > 0) {
          // 146 is field 18 with wire type 2, written as a raw varint; it takes two bytes because
          // it exceeds 127.
          output.writeRawVarint32(146);
          output.writeRawVarint32(intersectingNodeMemoizedSerializedSize);
        }
        // Elements follow without tags, as the packed encoding requires.
        for (int i = 0; i < intersectingNode_.size(); i++) {
          output.writeUInt64NoTag(intersectingNode_.get(i));
        }
        // Each shared material goes out as tag 19, its own length, then its bytes.
        for (int i = 0; i < sharedMaterial_.size(); i++) {
          output.writeMessage(19, sharedMaterial_.get(i));
        }
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
          output.writeBytes(20, getTagBytes());
        }
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
          output.writeInt32(21, renderOrder_);
        }
        if (((bitField0_ & 0x00002000) == 0x00002000)) {
          output.writeInt32(22, hydrateOrder_);
        }
        if (((bitField0_ & 0x00004000) == 0x00004000)) {
          output.writeBool(23, enableSupplementing_);
        }
        if (((bitField0_ & 0x00008000) == 0x00008000)) {
          output.writeInt32(24, visibilityMask_);
        }
        if (((bitField0_ & 0x00010000) == 0x00010000)) {
          output.writeInt32(25, maxLOD_);
        }
        for (int i = 0; i < lod_.size(); i++) {
          output.writeMessage(26, lod_.get(i));
        }
        // Writes the enum's wire number, so a language set from a known constant always
        // round-trips.
        if (((bitField0_ & 0x00020000) == 0x00020000)) {
          output.writeEnum(27, language_.getNumber());
        }
      }

      private int memoizedSerializedSize = -1;
      /**
       * Sums each field's encoded size once and caches it. The packed node list adds its payload
       * plus two tag bytes and the length varint; for nodes 1 and 200 that is 1+2 payload bytes, 2
       * tag bytes and 1 length byte, 6 in total.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeInt32Size(1, layerId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeInt32Size(2, detail_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeInt32Size(3, precisionSector_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeInt32Size(4, vboFormat_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeFloatSize(5, boundsLeft_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeFloatSize(6, boundsRight_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeFloatSize(7, boundsBottom_);
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeFloatSize(8, boundsTop_);
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeBoolSize(9, customEncoded_);
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeInt32Size(10, rawLength_);
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeBytesSize(11, renderableData_);
        }
        {
          // Payload size only, excluding tag and length; this is the value cached for writeTo.
          int dataSize = 0;
          for (int i = 0; i < intersectingNode_.size(); i++) {
            dataSize += com.google.protobuf.CodedOutputStream
                    .computeUInt64SizeNoTag(intersectingNode_.get(i));
          }
          size += dataSize;
          if (!getIntersectingNodeList().isEmpty()) {
            // Two bytes for the varint form of tag 146.
            size += 2;
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32SizeNoTag(dataSize);
          }
          // Stored even when the list is empty, where it is 0 and writeTo skips the prefix.
          intersectingNodeMemoizedSerializedSize = dataSize;
        }
        // computeMessageSize includes the tag, the length varint and the nested message's own
        // cached size.
        for (int i = 0; i < sharedMaterial_.size(); i++) {
          size += com.google.protobuf.CodedOutputStream
                  .computeMessageSize(19, sharedMaterial_.get(i));
        }
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
          // getTagBytes converts and caches, so writeTo later reuses the same ByteString.
          size += com.google.protobuf.CodedOutputStream
                  .computeBytesSize(20, getTagBytes());
        }
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeInt32Size(21, renderOrder_);
        }
        if (((bitField0_ & 0x00002000) == 0x00002000)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeInt32Size(22, hydrateOrder_);
        }
        if (((bitField0_ & 0x00004000) == 0x00004000)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeBoolSize(23, enableSupplementing_);
        }
        if (((bitField0_ & 0x00008000) == 0x00008000)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeInt32Size(24, visibilityMask_);
        }
        if (((bitField0_ & 0x00010000) == 0x00010000)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeInt32Size(25, maxLOD_);
        }
        for (int i = 0; i < lod_.size(); i++) {
          size += com.google.protobuf.CodedOutputStream
                  .computeMessageSize(26, lod_.get(i));
        }
        if (((bitField0_ & 0x00020000) == 0x00020000)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeEnumSize(27, language_.getNumber());
        }
        memoizedSerializedSize = size;
        return size;
      }

      private static final long serialVersionUID = 0L;
      /**
       * Delegates Java serialization to the base class's replacement form.
       */
      @Override
      protected Object writeReplace()
              throws java.io.ObjectStreamException {
        return super.writeReplace();
      }

      /**
       * Parse helpers that all delegate to PARSER and reject a Portal missing any required field
       * or holding an incomplete nested message.
       */
      public static Portal parseFrom(
              com.google.protobuf.ByteString data)
              throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Portal parseFrom(
              com.google.protobuf.ByteString data,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Portal parseFrom(byte[] data)
              throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Portal parseFrom(
              byte[] data,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Portal parseFrom(java.io.InputStream input)
              throws java.io.IOException {
        return PARSER.parseFrom(input);
      }
      public static Portal parseFrom(
              java.io.InputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }
      /**
       * Reads a varint length and then one Portal of that length; null at end of stream.
       */
      public static Portal parseDelimitedFrom(java.io.InputStream input)
              throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input);
      }
      public static Portal parseDelimitedFrom(
              java.io.InputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
      }
      public static Portal parseFrom(
              com.google.protobuf.CodedInputStream input)
              throws java.io.IOException {
        return PARSER.parseFrom(input);
      }
      public static Portal parseFrom(
              com.google.protobuf.CodedInputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }

      /**
       * New builder with every field unset.
       */
      public static Builder newBuilder() { return Builder.create(); }
      public Builder newBuilderForType() { return newBuilder(); }
      /**
       * Builder seeded from the prototype; its repeated lists are shared until first edited.
       */
      public static Builder newBuilder(Portal prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      /**
       * Starting point for a changed copy: toBuilder, set fields, build.
       */
      public Builder toBuilder() { return newBuilder(this); }

      /**
       * Mutable Portal under construction. Its bitField0_ differs from the message: besides
       * presence bits it uses 0x800, 0x1000 and 0x80000 to mark lists the builder owns and may
       * mutate, which pushes tag to 0x2000 and language to 0x100000.
       */
      public static final class Builder extends
              com.google.protobuf.GeneratedMessageLite.Builder<
                      Portal, Builder>
              implements PortalOrBuilder {
        // Construct using Portal.newBuilder()
        private Builder() {
          maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }
        private static Builder create() {
          return new Builder();
        }

        /**
         * Resets every field and bit; lists return to the shared empty list rather than being
         * cleared in place, because a list may be shared with a message built earlier.
         */
        public Builder clear() {
          super.clear();
          layerId_ = 0;
          bitField0_ = (bitField0_ & ~0x00000001);
          detail_ = 0;
          bitField0_ = (bitField0_ & ~0x00000002);
          precisionSector_ = 0;
          bitField0_ = (bitField0_ & ~0x00000004);
          vboFormat_ = 0;
          bitField0_ = (bitField0_ & ~0x00000008);
          boundsLeft_ = 0F;
          bitField0_ = (bitField0_ & ~0x00000010);
          boundsRight_ = 0F;
          bitField0_ = (bitField0_ & ~0x00000020);
          boundsBottom_ = 0F;
          bitField0_ = (bitField0_ & ~0x00000040);
          boundsTop_ = 0F;
          bitField0_ = (bitField0_ & ~0x00000080);
          customEncoded_ = false;
          bitField0_ = (bitField0_ & ~0x00000100);
          rawLength_ = 0;
          bitField0_ = (bitField0_ & ~0x00000200);
          renderableData_ = com.google.protobuf.ByteString.EMPTY;
          bitField0_ = (bitField0_ & ~0x00000400);
          intersectingNode_ = java.util.Collections.emptyList();;
          bitField0_ = (bitField0_ & ~0x00000800);
          sharedMaterial_ = java.util.Collections.emptyList();;
          bitField0_ = (bitField0_ & ~0x00001000);
          tag_ = "";
          bitField0_ = (bitField0_ & ~0x00002000);
          renderOrder_ = 0;
          bitField0_ = (bitField0_ & ~0x00004000);
          hydrateOrder_ = 0;
          bitField0_ = (bitField0_ & ~0x00008000);
          enableSupplementing_ = false;
          bitField0_ = (bitField0_ & ~0x00010000);
          visibilityMask_ = 0;
          bitField0_ = (bitField0_ & ~0x00020000);
          maxLOD_ = 0;
          bitField0_ = (bitField0_ & ~0x00040000);
          lod_ = java.util.Collections.emptyList();;
          bitField0_ = (bitField0_ & ~0x00080000);
          language_ = Language.BASE;
          bitField0_ = (bitField0_ & ~0x00100000);
          return this;
        }

        /**
         * Clone builds a partial message and merges it into a fresh builder, so lists stay shared
         * until either builder edits them.
         */
        public Builder clone() {
          return create().mergeFrom(buildPartial());
        }

        public Portal getDefaultInstanceForType() {
          return Portal.getDefaultInstance();
        }

        /**
         * Throws UninitializedMessageException if any required field or nested message is
         * incomplete.
         */
        public Portal build() {
          Portal result = buildPartial();
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        /**
         * Copies fields into a new Portal and translates presence bits to the message layout;
         * lists are handed over rather than copied. from_bitField0_ is a snapshot, so clearing
         * ownership bits below does not disturb the presence tests.
         */
        public Portal buildPartial() {
          Portal result = new Portal(this);
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          result.layerId_ = layerId_;
          if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
          }
          result.detail_ = detail_;
          if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
          }
          result.precisionSector_ = precisionSector_;
          if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
          result.vboFormat_ = vboFormat_;
          if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
            to_bitField0_ |= 0x00000010;
          }
          result.boundsLeft_ = boundsLeft_;
          if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
            to_bitField0_ |= 0x00000020;
          }
          result.boundsRight_ = boundsRight_;
          if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
            to_bitField0_ |= 0x00000040;
          }
          result.boundsBottom_ = boundsBottom_;
          if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
            to_bitField0_ |= 0x00000080;
          }
          result.boundsTop_ = boundsTop_;
          if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
            to_bitField0_ |= 0x00000100;
          }
          result.customEncoded_ = customEncoded_;
          if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
            to_bitField0_ |= 0x00000200;
          }
          result.rawLength_ = rawLength_;
          if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
            to_bitField0_ |= 0x00000400;
          }
          result.renderableData_ = renderableData_;
          // If the builder owns a mutable node list, it wraps it read-only and drops ownership, so
          // a later edit on this builder copies first instead of changing the message just built.
          if (((bitField0_ & 0x00000800) == 0x00000800)) {
            intersectingNode_ = java.util.Collections.unmodifiableList(intersectingNode_);
            bitField0_ = (bitField0_ & ~0x00000800);
          }
          result.intersectingNode_ = intersectingNode_;
          if (((bitField0_ & 0x00001000) == 0x00001000)) {
            sharedMaterial_ = java.util.Collections.unmodifiableList(sharedMaterial_);
            bitField0_ = (bitField0_ & ~0x00001000);
          }
          result.sharedMaterial_ = sharedMaterial_;
          // From tag through maxLOD the builder bits sit two places higher than the message bits
          // and are shifted back while copying; here 0x2000 becomes 0x800.
          if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
            to_bitField0_ |= 0x00000800;
          }
          result.tag_ = tag_;
          if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
            to_bitField0_ |= 0x00001000;
          }
          result.renderOrder_ = renderOrder_;
          if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
            to_bitField0_ |= 0x00002000;
          }
          result.hydrateOrder_ = hydrateOrder_;
          if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
            to_bitField0_ |= 0x00004000;
          }
          result.enableSupplementing_ = enableSupplementing_;
          if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
            to_bitField0_ |= 0x00008000;
          }
          result.visibilityMask_ = visibilityMask_;
          if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
            to_bitField0_ |= 0x00010000;
          }
          result.maxLOD_ = maxLOD_;
          if (((bitField0_ & 0x00080000) == 0x00080000)) {
            lod_ = java.util.Collections.unmodifiableList(lod_);
            bitField0_ = (bitField0_ & ~0x00080000);
          }
          result.lod_ = lod_;
          // Language moves from builder bit 0x100000 to message bit 0x20000, three places lower
          // because the LOD ownership bit sits in between.
          if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
            to_bitField0_ |= 0x00020000;
          }
          result.language_ = language_;
          result.bitField0_ = to_bitField0_;
          return result;
        }

        /**
         * Merges another Portal: scalars set in other overwrite, lists are appended. If this
         * builder's list is empty it adopts other's read-only list and drops ownership, so a copy
         * happens only if this builder edits it later.
         */
        public Builder mergeFrom(Portal other) {
          if (other == Portal.getDefaultInstance()) return this;
          if (other.hasLayerId()) {
            setLayerId(other.getLayerId());
          }
          if (other.hasDetail()) {
            setDetail(other.getDetail());
          }
          if (other.hasPrecisionSector()) {
            setPrecisionSector(other.getPrecisionSector());
          }
          if (other.hasVboFormat()) {
            setVboFormat(other.getVboFormat());
          }
          if (other.hasBoundsLeft()) {
            setBoundsLeft(other.getBoundsLeft());
          }
          if (other.hasBoundsRight()) {
            setBoundsRight(other.getBoundsRight());
          }
          if (other.hasBoundsBottom()) {
            setBoundsBottom(other.getBoundsBottom());
          }
          if (other.hasBoundsTop()) {
            setBoundsTop(other.getBoundsTop());
          }
          if (other.hasCustomEncoded()) {
            setCustomEncoded(other.getCustomEncoded());
          }
          if (other.hasRawLength()) {
            setRawLength(other.getRawLength());
          }
          if (other.hasRenderableData()) {
            setRenderableData(other.getRenderableData());
          }
          // Example: this builder holds nodes 1 and 2 and other holds 3; the result is 1, 2, 3 in
          // that order.
          if (!other.intersectingNode_.isEmpty()) {
            if (intersectingNode_.isEmpty()) {
              intersectingNode_ = other.intersectingNode_;
              bitField0_ = (bitField0_ & ~0x00000800);
            } else {
              ensureIntersectingNodeIsMutable();
              intersectingNode_.addAll(other.intersectingNode_);
            }

          }
          if (!other.sharedMaterial_.isEmpty()) {
            if (sharedMaterial_.isEmpty()) {
              sharedMaterial_ = other.sharedMaterial_;
              bitField0_ = (bitField0_ & ~0x00001000);
            } else {
              ensureSharedMaterialIsMutable();
              sharedMaterial_.addAll(other.sharedMaterial_);
            }

          }
          // Copies the stored String or ByteString form directly and sets the builder's tag bit
          // 0x2000.
          if (other.hasTag()) {
            bitField0_ |= 0x00002000;
            tag_ = other.tag_;

          }
          if (other.hasRenderOrder()) {
            setRenderOrder(other.getRenderOrder());
          }
          if (other.hasHydrateOrder()) {
            setHydrateOrder(other.getHydrateOrder());
          }
          if (other.hasEnableSupplementing()) {
            setEnableSupplementing(other.getEnableSupplementing());
          }
          if (other.hasVisibilityMask()) {
            setVisibilityMask(other.getVisibilityMask());
          }
          if (other.hasMaxLOD()) {
            setMaxLOD(other.getMaxLOD());
          }
          if (!other.lod_.isEmpty()) {
            if (lod_.isEmpty()) {
              lod_ = other.lod_;
              bitField0_ = (bitField0_ & ~0x00080000);
            } else {
              ensureLodIsMutable();
              lod_.addAll(other.lod_);
            }

          }
          // Only a language marked present in other is copied; an unset BASE does not overwrite a
          // language set here.
          if (other.hasLanguage()) {
            setLanguage(other.getLanguage());
          }
          return this;
        }

        /**
         * Same checks as the message's isInitialized but uncached, since builder fields keep
         * changing.
         */
        public final boolean isInitialized() {
          if (!hasLayerId()) {

            return false;
          }
          if (!hasDetail()) {

            return false;
          }
          if (!hasPrecisionSector()) {

            return false;
          }
          if (!hasVboFormat()) {

            return false;
          }
          if (!hasBoundsLeft()) {

            return false;
          }
          if (!hasBoundsRight()) {

            return false;
          }
          if (!hasBoundsBottom()) {

            return false;
          }
          if (!hasBoundsTop()) {

            return false;
          }
          if (!hasCustomEncoded()) {

            return false;
          }
          if (!hasRawLength()) {

            return false;
          }
          if (!hasRenderableData()) {

            return false;
          }
          for (int i = 0; i < getSharedMaterialCount(); i++) {
            if (!getSharedMaterial(i).isInitialized()) {

              return false;
            }
          }
          for (int i = 0; i < getLodCount(); i++) {
            if (!getLod(i).isInitialized()) {

              return false;
            }
          }
          return true;
        }

        /**
         * Parses a Portal and merges it; on failure the fields read before the error are merged,
         * then the exception is rethrown.
         */
        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
          Portal parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            parsedMessage = (Portal) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }
        /**
         * Builder presence and list-ownership bits, laid out as described on the class.
         */
        private int bitField0_;

        // required int32 layer_id = 1;
        private int layerId_ ;
        public boolean hasLayerId() {
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public int getLayerId() {
          return layerId_;
        }
        /**
         * Sets value and bit together; setting 0 still marks the field present.
         */
        public Builder setLayerId(int value) {
          bitField0_ |= 0x00000001;
          layerId_ = value;

          return this;
        }
        public Builder clearLayerId() {
          bitField0_ = (bitField0_ & ~0x00000001);
          layerId_ = 0;

          return this;
        }

        // required int32 detail = 2;
        private int detail_ ;
        public boolean hasDetail() {
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public int getDetail() {
          return detail_;
        }
        public Builder setDetail(int value) {
          bitField0_ |= 0x00000002;
          detail_ = value;

          return this;
        }
        public Builder clearDetail() {
          bitField0_ = (bitField0_ & ~0x00000002);
          detail_ = 0;

          return this;
        }

        // required int32 precision_sector = 3;
        private int precisionSector_ ;
        public boolean hasPrecisionSector() {
          return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        public int getPrecisionSector() {
          return precisionSector_;
        }
        public Builder setPrecisionSector(int value) {
          bitField0_ |= 0x00000004;
          precisionSector_ = value;

          return this;
        }
        public Builder clearPrecisionSector() {
          bitField0_ = (bitField0_ & ~0x00000004);
          precisionSector_ = 0;

          return this;
        }

        // required int32 vbo_format = 4;
        private int vboFormat_ ;
        public boolean hasVboFormat() {
          return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        public int getVboFormat() {
          return vboFormat_;
        }
        public Builder setVboFormat(int value) {
          bitField0_ |= 0x00000008;
          vboFormat_ = value;

          return this;
        }
        public Builder clearVboFormat() {
          bitField0_ = (bitField0_ & ~0x00000008);
          vboFormat_ = 0;

          return this;
        }

        // required float bounds_left = 5;
        private float boundsLeft_ ;
        public boolean hasBoundsLeft() {
          return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        public float getBoundsLeft() {
          return boundsLeft_;
        }
        public Builder setBoundsLeft(float value) {
          bitField0_ |= 0x00000010;
          boundsLeft_ = value;

          return this;
        }
        public Builder clearBoundsLeft() {
          bitField0_ = (bitField0_ & ~0x00000010);
          boundsLeft_ = 0F;

          return this;
        }

        // required float bounds_right = 6;
        private float boundsRight_ ;
        public boolean hasBoundsRight() {
          return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        public float getBoundsRight() {
          return boundsRight_;
        }
        public Builder setBoundsRight(float value) {
          bitField0_ |= 0x00000020;
          boundsRight_ = value;

          return this;
        }
        public Builder clearBoundsRight() {
          bitField0_ = (bitField0_ & ~0x00000020);
          boundsRight_ = 0F;

          return this;
        }

        // required float bounds_bottom = 7;
        private float boundsBottom_ ;
        public boolean hasBoundsBottom() {
          return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        public float getBoundsBottom() {
          return boundsBottom_;
        }
        public Builder setBoundsBottom(float value) {
          bitField0_ |= 0x00000040;
          boundsBottom_ = value;

          return this;
        }
        public Builder clearBoundsBottom() {
          bitField0_ = (bitField0_ & ~0x00000040);
          boundsBottom_ = 0F;

          return this;
        }

        // required float bounds_top = 8;
        private float boundsTop_ ;
        public boolean hasBoundsTop() {
          return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        public float getBoundsTop() {
          return boundsTop_;
        }
        public Builder setBoundsTop(float value) {
          bitField0_ |= 0x00000080;
          boundsTop_ = value;

          return this;
        }
        public Builder clearBoundsTop() {
          bitField0_ = (bitField0_ & ~0x00000080);
          boundsTop_ = 0F;

          return this;
        }

        // required bool custom_encoded = 9;
        private boolean customEncoded_ ;
        public boolean hasCustomEncoded() {
          return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        public boolean getCustomEncoded() {
          return customEncoded_;
        }
        public Builder setCustomEncoded(boolean value) {
          bitField0_ |= 0x00000100;
          customEncoded_ = value;

          return this;
        }
        public Builder clearCustomEncoded() {
          bitField0_ = (bitField0_ & ~0x00000100);
          customEncoded_ = false;

          return this;
        }

        // required int32 raw_length = 10;
        private int rawLength_ ;
        public boolean hasRawLength() {
          return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        public int getRawLength() {
          return rawLength_;
        }
        public Builder setRawLength(int value) {
          bitField0_ |= 0x00000200;
          rawLength_ = value;

          return this;
        }
        public Builder clearRawLength() {
          bitField0_ = (bitField0_ & ~0x00000200);
          rawLength_ = 0;

          return this;
        }

        // required bytes renderable_data = 11;
        private com.google.protobuf.ByteString renderableData_ = com.google.protobuf.ByteString.EMPTY;
        public boolean hasRenderableData() {
          return ((bitField0_ & 0x00000400) == 0x00000400);
        }
        public com.google.protobuf.ByteString getRenderableData() {
          return renderableData_;
        }
        /**
         * Null is rejected; ByteString.EMPTY is accepted and counts as present, which satisfies
         * the required check.
         */
        public Builder setRenderableData(com.google.protobuf.ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000400;
          renderableData_ = value;

          return this;
        }
        public Builder clearRenderableData() {
          bitField0_ = (bitField0_ & ~0x00000400);
          // Resets to the default instance's payload, the empty ByteString.
          renderableData_ = getDefaultInstance().getRenderableData();

          return this;
        }

        // repeated uint64 intersecting_node = 18 [packed = true];
        private java.util.List<Long> intersectingNode_ = java.util.Collections.emptyList();;
        /**
         * Copy-on-write: when the builder does not own its list (bit 0x800 clear), it copies the
         * current contents into a new ArrayList and takes ownership. Every mutator calls this
         * first.
         */
        private void ensureIntersectingNodeIsMutable() {
          if (!((bitField0_ & 0x00000800) == 0x00000800)) {
            intersectingNode_ = new java.util.ArrayList<Long>(intersectingNode_);
            bitField0_ |= 0x00000800;
          }
        }
        public java.util.List<Long>
        getIntersectingNodeList() {
          // Read-only wrapper over the list held right now, so callers cannot change the builder
          // through it.
          return java.util.Collections.unmodifiableList(intersectingNode_);
        }
        public int getIntersectingNodeCount() {
          return intersectingNode_.size();
        }
        public long getIntersectingNode(int index) {
          // Unboxes the Long at index; bad indexes throw IndexOutOfBoundsException.
          return intersectingNode_.get(index);
        }
        /**
         * Replaces an existing element; index must lie between 0 and count minus 1.
         */
        public Builder setIntersectingNode(
                int index, long value) {
          ensureIntersectingNodeIsMutable();
          intersectingNode_.set(index, value);

          return this;
        }
        public Builder addIntersectingNode(long value) {
          ensureIntersectingNodeIsMutable();
          intersectingNode_.add(value);

          return this;
        }
        /**
         * Takes ownership, then the library helper appends every element of values to the owned
         * list.
         */
        public Builder addAllIntersectingNode(
                Iterable<? extends Long> values) {
          ensureIntersectingNodeIsMutable();
          super.addAll(values, intersectingNode_);

          return this;
        }
        /**
         * Swaps in the shared empty list instead of clearing, since the current list may belong to
         * a built message.
         */
        public Builder clearIntersectingNode() {
          intersectingNode_ = java.util.Collections.emptyList();;
          bitField0_ = (bitField0_ & ~0x00000800);

          return this;
        }

        // repeated SharedMaterial shared_material = 19;
        private java.util.List<SharedMaterial> sharedMaterial_ =
                java.util.Collections.emptyList();;
        /**
         * Copy-on-write guard for shared materials, keyed on bit 0x1000.
         */
        private void ensureSharedMaterialIsMutable() {
          if (!((bitField0_ & 0x00001000) == 0x00001000)) {
            sharedMaterial_ = new java.util.ArrayList<SharedMaterial>(sharedMaterial_);
            bitField0_ |= 0x00001000;
          }
        }
        public java.util.List<SharedMaterial> getSharedMaterialList() {
          return java.util.Collections.unmodifiableList(sharedMaterial_);
        }
        public int getSharedMaterialCount() {
          return sharedMaterial_.size();
        }
        public SharedMaterial getSharedMaterial(int index) {
          return sharedMaterial_.get(index);
        }
        /**
         * Null values throw NullPointerException before the list is touched.
         */
        public Builder setSharedMaterial(
                int index, SharedMaterial value) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSharedMaterialIsMutable();
          sharedMaterial_.set(index, value);

          return this;
        }
        /**
         * Builds the nested builder with build, which throws if its client id or string is unset.
         */
        public Builder setSharedMaterial(
                int index, SharedMaterial.Builder builderForValue) {
          ensureSharedMaterialIsMutable();
          sharedMaterial_.set(index, builderForValue.build());

          return this;
        }
        public Builder addSharedMaterial(SharedMaterial value) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSharedMaterialIsMutable();
          sharedMaterial_.add(value);

          return this;
        }
        /**
         * Inserts at index, shifting later entries right; index may equal the current count.
         */
        public Builder addSharedMaterial(
                int index, SharedMaterial value) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSharedMaterialIsMutable();
          sharedMaterial_.add(index, value);

          return this;
        }
        public Builder addSharedMaterial(
                SharedMaterial.Builder builderForValue) {
          ensureSharedMaterialIsMutable();
          sharedMaterial_.add(builderForValue.build());

          return this;
        }
        public Builder addSharedMaterial(
                int index, SharedMaterial.Builder builderForValue) {
          ensureSharedMaterialIsMutable();
          sharedMaterial_.add(index, builderForValue.build());

          return this;
        }
        public Builder addAllSharedMaterial(
                Iterable<? extends SharedMaterial> values) {
          ensureSharedMaterialIsMutable();
          super.addAll(values, sharedMaterial_);

          return this;
        }
        /**
         * Resets to the shared empty list and drops ownership.
         */
        public Builder clearSharedMaterial() {
          sharedMaterial_ = java.util.Collections.emptyList();;
          bitField0_ = (bitField0_ & ~0x00001000);

          return this;
        }
        /**
         * Removes at index after taking ownership, shifting later entries left.
         */
        public Builder removeSharedMaterial(int index) {
          ensureSharedMaterialIsMutable();
          sharedMaterial_.remove(index);

          return this;
        }

        // optional string tag = 20;
        private Object tag_ = "";
        public boolean hasTag() {
          return ((bitField0_ & 0x00002000) == 0x00002000);
        }
        /**
         * Decodes and caches without a UTF-8 validity check, unlike the message getter.
         */
        public String getTag() {
          Object ref = tag_;
          if (!(ref instanceof String)) {
            String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
            tag_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * Encodes and caches the bytes form for later writes.
         */
        public com.google.protobuf.ByteString
        getTagBytes() {
          Object ref = tag_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8((String) ref);
            tag_ = b;
            return b;
          } else {
            return (com.google.protobuf.ByteString) ref;
          }
        }
        /**
         * Null is rejected; the empty string is allowed and marks tag present under builder bit
         * 0x2000.
         */
        public Builder setTag(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00002000;
          tag_ = value;

          return this;
        }
        public Builder clearTag() {
          bitField0_ = (bitField0_ & ~0x00002000);
          // Resets to the default's empty string.
          tag_ = getDefaultInstance().getTag();

          return this;
        }
        /**
         * Stores bytes without decoding or validation.
         */
        public Builder setTagBytes(
                com.google.protobuf.ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00002000;
          tag_ = value;

          return this;
        }

        // optional int32 render_order = 21;
        private int renderOrder_ ;
        public boolean hasRenderOrder() {
          return ((bitField0_ & 0x00004000) == 0x00004000);
        }
        public int getRenderOrder() {
          return renderOrder_;
        }
        /**
         * Builder bit 0x4000; buildPartial moves it to message bit 0x1000.
         */
        public Builder setRenderOrder(int value) {
          bitField0_ |= 0x00004000;
          renderOrder_ = value;

          return this;
        }
        public Builder clearRenderOrder() {
          bitField0_ = (bitField0_ & ~0x00004000);
          renderOrder_ = 0;

          return this;
        }

        // optional int32 hydrate_order = 22;
        private int hydrateOrder_ ;
        public boolean hasHydrateOrder() {
          return ((bitField0_ & 0x00008000) == 0x00008000);
        }
        public int getHydrateOrder() {
          return hydrateOrder_;
        }
        /**
         * Builder bit 0x8000, message bit 0x2000.
         */
        public Builder setHydrateOrder(int value) {
          bitField0_ |= 0x00008000;
          hydrateOrder_ = value;

          return this;
        }
        public Builder clearHydrateOrder() {
          bitField0_ = (bitField0_ & ~0x00008000);
          hydrateOrder_ = 0;

          return this;
        }

        // optional bool enable_supplementing = 23;
        private boolean enableSupplementing_ ;
        public boolean hasEnableSupplementing() {
          return ((bitField0_ & 0x00010000) == 0x00010000);
        }
        public boolean getEnableSupplementing() {
          return enableSupplementing_;
        }
        /**
         * Builder bit 0x10000, message bit 0x4000.
         */
        public Builder setEnableSupplementing(boolean value) {
          bitField0_ |= 0x00010000;
          enableSupplementing_ = value;

          return this;
        }
        public Builder clearEnableSupplementing() {
          bitField0_ = (bitField0_ & ~0x00010000);
          enableSupplementing_ = false;

          return this;
        }

        // optional int32 visibility_mask = 24;
        private int visibilityMask_ ;
        public boolean hasVisibilityMask() {
          return ((bitField0_ & 0x00020000) == 0x00020000);
        }
        public int getVisibilityMask() {
          return visibilityMask_;
        }
        /**
         * Builder bit 0x20000, message bit 0x8000.
         */
        public Builder setVisibilityMask(int value) {
          bitField0_ |= 0x00020000;
          visibilityMask_ = value;

          return this;
        }
        public Builder clearVisibilityMask() {
          bitField0_ = (bitField0_ & ~0x00020000);
          visibilityMask_ = 0;

          return this;
        }

        // optional int32 max_LOD = 25;
        private int maxLOD_ ;
        public boolean hasMaxLOD() {
          return ((bitField0_ & 0x00040000) == 0x00040000);
        }
        public int getMaxLOD() {
          return maxLOD_;
        }
        /**
         * Builder bit 0x40000, message bit 0x10000.
         */
        public Builder setMaxLOD(int value) {
          bitField0_ |= 0x00040000;
          maxLOD_ = value;

          return this;
        }
        public Builder clearMaxLOD() {
          bitField0_ = (bitField0_ & ~0x00040000);
          maxLOD_ = 0;

          return this;
        }

        // repeated LOD LOD = 26;
        private java.util.List<LOD> lod_ =
                java.util.Collections.emptyList();;
        /**
         * Copy-on-write guard for the LOD list, keyed on bit 0x80000.
         */
        private void ensureLodIsMutable() {
          if (!((bitField0_ & 0x00080000) == 0x00080000)) {
            lod_ = new java.util.ArrayList<LOD>(lod_);
            bitField0_ |= 0x00080000;
          }
        }
        public java.util.List<LOD> getLodList() {
          return java.util.Collections.unmodifiableList(lod_);
        }
        public int getLodCount() {
          return lod_.size();
        }
        public LOD getLod(int index) {
          return lod_.get(index);
        }
        public Builder setLod(
                int index, LOD value) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLodIsMutable();
          lod_.set(index, value);

          return this;
        }
        /**
         * Builds the LOD builder first; an LOD missing priority or composite detail throws here.
         */
        public Builder setLod(
                int index, LOD.Builder builderForValue) {
          ensureLodIsMutable();
          lod_.set(index, builderForValue.build());

          return this;
        }
        public Builder addLod(LOD value) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLodIsMutable();
          lod_.add(value);

          return this;
        }
        public Builder addLod(
                int index, LOD value) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLodIsMutable();
          lod_.add(index, value);

          return this;
        }
        public Builder addLod(
                LOD.Builder builderForValue) {
          ensureLodIsMutable();
          lod_.add(builderForValue.build());

          return this;
        }
        public Builder addLod(
                int index, LOD.Builder builderForValue) {
          ensureLodIsMutable();
          lod_.add(index, builderForValue.build());

          return this;
        }
        /**
         * Takes ownership of the list, then appends all given LOD messages.
         */
        public Builder addAllLod(
                Iterable<? extends LOD> values) {
          ensureLodIsMutable();
          super.addAll(values, lod_);

          return this;
        }
        public Builder clearLod() {
          lod_ = java.util.Collections.emptyList();;
          bitField0_ = (bitField0_ & ~0x00080000);

          return this;
        }
        public Builder removeLod(int index) {
          ensureLodIsMutable();
          lod_.remove(index);

          return this;
        }

        // optional Language language = 27;
        private Language language_ = Language.BASE;
        public boolean hasLanguage() {
          return ((bitField0_ & 0x00100000) == 0x00100000);
        }
        public Language getLanguage() {
          return language_;
        }
        /**
         * Null is rejected; any constant, including BASE, marks the field present.
         */
        public Builder setLanguage(Language value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00100000;
          language_ = value;

          return this;
        }
        /**
         * Clears bit 0x100000 and restores BASE.
         */
        public Builder clearLanguage() {
          bitField0_ = (bitField0_ & ~0x00100000);
          language_ = Language.BASE;

          return this;
        }
      }

      /**
       * Parser used by Drop's stream constructor for field 10 and by every Portal parse helper.
       */
      public static com.google.protobuf.Parser<Portal> PARSER =
              new com.google.protobuf.AbstractParser<Portal>() {
                public Portal parsePartialFrom(
                        com.google.protobuf.CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                  return new Portal(input, extensionRegistry);
                }
              };

      static {
        // Default Portal built once here; initFields gives it empty lists instead of null.
        defaultInstance = new Portal(true);
        defaultInstance.initFields();
      }

    }

    /**
     * Read-only view implemented by both Portal and Portal.Builder; code written against it can
     * inspect a message or a builder in progress.
     */
    public interface PortalOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
      float getBoundsBottom();

      float getBoundsLeft();

      float getBoundsRight();

      float getBoundsTop();

      boolean getCustomEncoded();

      int getDetail();

      boolean getEnableSupplementing();

      int getHydrateOrder();

      /**
       * Throws IndexOutOfBoundsException for an index outside the node list.
       */
      long getIntersectingNode(int index);

      int getIntersectingNodeCount();

      java.util.List<Long> getIntersectingNodeList();

      Portal.Language getLanguage();

      int getLayerId();

      Portal.LOD getLod(int index);

      int getLodCount();

      java.util.List<Portal.LOD> getLodList();

      int getMaxLOD();

      int getPrecisionSector();

      int getRawLength();

      int getRenderOrder();

      com.google.protobuf.ByteString getRenderableData();

      Portal.SharedMaterial getSharedMaterial(int index);

      int getSharedMaterialCount();

      java.util.List<Portal.SharedMaterial> getSharedMaterialList();

      String getTag();

      com.google.protobuf.ByteString getTagBytes();

      int getVboFormat();

      int getVisibilityMask();

      boolean hasBoundsBottom();

      boolean hasBoundsLeft();

      boolean hasBoundsRight();

      boolean hasBoundsTop();

      boolean hasCustomEncoded();

      boolean hasDetail();

      boolean hasEnableSupplementing();

      boolean hasHydrateOrder();

      boolean hasLanguage();

      boolean hasLayerId();

      boolean hasMaxLOD();

      boolean hasPrecisionSector();

      boolean hasRawLength();

      boolean hasRenderOrder();

      boolean hasRenderableData();

      boolean hasTag();

      boolean hasVboFormat();

      boolean hasVisibilityMask();
    }

    /**
     * Nested Drop message pairing a required uint64 node with a packed list of uint32 priorities.
     */
    public static final class Dependency extends
            com.google.protobuf.GeneratedMessageLite
            implements DependencyOrBuilder {
      // Use Dependency.newBuilder() to construct.
      private Dependency(com.google.protobuf.GeneratedMessageLite.Builder builder) {
        // Fields are assigned by Builder.buildPartial.
        super(builder);
      }
      /**
       * Used only for the default instance.
       */
      private Dependency(boolean noInit) {}

      /**
       * Shared default with node 0 unset and no priorities.
       */
      private static final Dependency defaultInstance;
      public static Dependency getDefaultInstance() {
        return defaultInstance;
      }

      public Dependency getDefaultInstanceForType() {
        return defaultInstance;
      }

      /**
       * Reads tag 8 (field 1 varint), tag 16 (field 2 unpacked) and tag 18 (field 2 packed); both
       * list forms append to one list in wire order.
       */
      private Dependency(
              com.google.protobuf.CodedInputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws com.google.protobuf.InvalidProtocolBufferException {
        initFields();
        // Local mask; bit 0x2 records that this parse allocated the priorities list.
        int mutable_bitField0_ = 0;
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                bitField0_ |= 0x00000001;
                node_ = input.readUInt64();
                break;
              }
              case 16: {
                if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                  priorities_ = new java.util.ArrayList<Integer>();
                  mutable_bitField0_ |= 0x00000002;
                }
                // readUInt32 returns a Java int, so values above 2147483647 appear negative;
                // 4294967295 reads as -1.
                priorities_.add(input.readUInt32());
                break;
              }
              case 18: {
                // Packed run: the length bounds the loop, and popLimit restores the outer bound
                // before the next tag.
                int length = input.readRawVarint32();
                int limit = input.pushLimit(length);
                if (!((mutable_bitField0_ & 0x00000002) == 0x00000002) && input.getBytesUntilLimit() > 0) {
                  priorities_ = new java.util.ArrayList<Integer>();
                  mutable_bitField0_ |= 0x00000002;
                }
                while (input.getBytesUntilLimit() > 0) {
                  priorities_.add(input.readUInt32());
                }
                input.popLimit(limit);
                break;
              }
              default: {
                // Unknown tags are skipped; an end-group tag ends the message.
                if (!parseUnknownField(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Attaches the partial message for recovery by Builder.mergeFrom.
          throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
          throw new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this);
        } finally {
          // Only an allocated list needs wrapping; otherwise the shared empty list is kept.
          if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
            priorities_ = java.util.Collections.unmodifiableList(priorities_);
          }
          makeExtensionsImmutable();
        }
      }

      public com.google.protobuf.Parser<Dependency> getParserForType() {
        return PARSER;
      }

      /**
       * Message presence bits: only 0x1 for node, since the list needs no bit.
       */
      private int bitField0_;
      // required uint64 node = 1;
      public static final int NODE_FIELD_NUMBER = 1;
      private long node_;
      public boolean hasNode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public long getNode() {
        return node_;
      }

      // repeated uint32 priorities = 2 [packed = true];
      public static final int PRIORITIES_FIELD_NUMBER = 2;
      /**
       * Read-only after construction; boxed Integers holding the uint32 bits.
       */
      private java.util.List<Integer> priorities_;
      public java.util.List<Integer>
      getPrioritiesList() {
        return priorities_;
      }
      public int getPrioritiesCount() {
        return priorities_.size();
      }
      public int getPriorities(int index) {
        // Unboxes the element; an out-of-range index throws IndexOutOfBoundsException.
        return priorities_.get(index);
      }
      /**
       * Priority payload byte count cached by getSerializedSize for writeTo's length prefix.
       */
      private int prioritiesMemoizedSerializedSize = -1;

      private void initFields() {
        node_ = 0L;
        priorities_ = java.util.Collections.emptyList();;
      }
      private byte memoizedIsInitialized = -1;
      /**
       * Valid when node is present; priorities are not checked. The result is cached.
       */
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        if (!hasNode()) {
          memoizedIsInitialized = 0;
          return false;
        }
        memoizedIsInitialized = 1;
        return true;
      }

      /**
       * Writes node then the packed priorities; getSerializedSize runs first so the cached payload
       * length is current.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
              throws java.io.IOException {
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeUInt64(1, node_);
        }
        if (getPrioritiesList().size() > 0) {
          // 18 is field 2 with wire type 2, one byte.
          output.writeRawVarint32(18);
          output.writeRawVarint32(prioritiesMemoizedSerializedSize);
        }
        for (int i = 0; i < priorities_.size(); i++) {
          // writeUInt32NoTag treats the int as unsigned, so -1 is written as 4294967295 in five
          // bytes.
          output.writeUInt32NoTag(priorities_.get(i));
        }
      }

      private int memoizedSerializedSize = -1;
      /**
       * Sums node and packed priority sizes. For priorities 1 and 300 the payload is 1+2 = 3
       * bytes; with 1 tag byte and 1 length byte the field takes 5.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += com.google.protobuf.CodedOutputStream
                  .computeUInt64Size(1, node_);
        }
        {
          int dataSize = 0;
          for (int i = 0; i < priorities_.size(); i++) {
            dataSize += com.google.protobuf.CodedOutputStream
                    .computeUInt32SizeNoTag(priorities_.get(i));
          }
          size += dataSize;
          if (!getPrioritiesList().isEmpty()) {
            // Tag 18 fits in a single varint byte.
            size += 1;
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32SizeNoTag(dataSize);
          }
          // Cached even for an empty list, where it is 0.
          prioritiesMemoizedSerializedSize = dataSize;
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
       * Parse helpers routed through PARSER; they fail when node is missing.
       */
      public static Dependency parseFrom(
              com.google.protobuf.ByteString data)
              throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Dependency parseFrom(
              com.google.protobuf.ByteString data,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Dependency parseFrom(byte[] data)
              throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Dependency parseFrom(
              byte[] data,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Dependency parseFrom(java.io.InputStream input)
              throws java.io.IOException {
        return PARSER.parseFrom(input);
      }
      public static Dependency parseFrom(
              java.io.InputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }
      /**
       * Length-prefixed variant; returns null at end of stream.
       */
      public static Dependency parseDelimitedFrom(java.io.InputStream input)
              throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input);
      }
      public static Dependency parseDelimitedFrom(
              java.io.InputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
      }
      public static Dependency parseFrom(
              com.google.protobuf.CodedInputStream input)
              throws java.io.IOException {
        return PARSER.parseFrom(input);
      }
      public static Dependency parseFrom(
              com.google.protobuf.CodedInputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }

      /**
       * Empty builder with node unset.
       */
      public static Builder newBuilder() { return Builder.create(); }
      public Builder newBuilderForType() { return newBuilder(); }
      /**
       * Builder seeded from the prototype's set node and shared priorities.
       */
      public static Builder newBuilder(Dependency prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      public Builder toBuilder() { return newBuilder(this); }

      /**
       * Mutable Dependency; bit 0x1 marks node set and bit 0x2 marks that the builder owns a
       * mutable priorities list.
       */
      public static final class Builder extends
              com.google.protobuf.GeneratedMessageLite.Builder<
                      Dependency, Builder>
              implements DependencyOrBuilder {
        // Construct using Dependency.newBuilder()
        private Builder() {
          maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }
        private static Builder create() {
          return new Builder();
        }

        /**
         * Resets node to 0 and priorities to the shared empty list, clearing both bits.
         */
        public Builder clear() {
          super.clear();
          node_ = 0L;
          bitField0_ = (bitField0_ & ~0x00000001);
          priorities_ = java.util.Collections.emptyList();;
          bitField0_ = (bitField0_ & ~0x00000002);
          return this;
        }

        /**
         * Clone through buildPartial, keeping node unset if it was.
         */
        public Builder clone() {
          return create().mergeFrom(buildPartial());
        }

        public Dependency getDefaultInstanceForType() {
          return Dependency.getDefaultInstance();
        }

        /**
         * Throws UninitializedMessageException if node is unset.
         */
        public Dependency build() {
          Dependency result = buildPartial();
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        /**
         * Copies node with its bit; priorities are handed over read-only, and ownership is dropped
         * so later builder edits copy first.
         */
        public Dependency buildPartial() {
          Dependency result = new Dependency(this);
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          result.node_ = node_;
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            priorities_ = java.util.Collections.unmodifiableList(priorities_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.priorities_ = priorities_;
          // The message gets only the node bit, since the list-ownership bit means nothing to it.
          result.bitField0_ = to_bitField0_;
          return result;
        }

        /**
         * Overwrites node if other has it and appends other's priorities, adopting other's list
         * outright when this one is empty.
         */
        public Builder mergeFrom(Dependency other) {
          if (other == Dependency.getDefaultInstance()) return this;
          if (other.hasNode()) {
            setNode(other.getNode());
          }
          if (!other.priorities_.isEmpty()) {
            if (priorities_.isEmpty()) {
              priorities_ = other.priorities_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensurePrioritiesIsMutable();
              priorities_.addAll(other.priorities_);
            }

          }
          return this;
        }

        /**
         * Uncached check that node is set.
         */
        public final boolean isInitialized() {
          if (!hasNode()) {

            return false;
          }
          return true;
        }

        /**
         * Merges parsed fields, including those read before a failure, then rethrows.
         */
        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
          Dependency parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            parsedMessage = (Dependency) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }
        private int bitField0_;

        // required uint64 node = 1;
        private long node_ ;
        public boolean hasNode() {
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public long getNode() {
          return node_;
        }
        /**
         * Sets node and bit 0x1; 0 counts as set.
         */
        public Builder setNode(long value) {
          bitField0_ |= 0x00000001;
          node_ = value;

          return this;
        }
        public Builder clearNode() {
          bitField0_ = (bitField0_ & ~0x00000001);
          node_ = 0L;

          return this;
        }

        // repeated uint32 priorities = 2 [packed = true];
        private java.util.List<Integer> priorities_ = java.util.Collections.emptyList();;
        /**
         * Copy-on-write guard: copies the shared list into an ArrayList before the first edit and
         * sets bit 0x2.
         */
        private void ensurePrioritiesIsMutable() {
          if (!((bitField0_ & 0x00000002) == 0x00000002)) {
            priorities_ = new java.util.ArrayList<Integer>(priorities_);
            bitField0_ |= 0x00000002;
          }
        }
        public java.util.List<Integer>
        getPrioritiesList() {
          // Read-only wrapper so callers cannot bypass the copy-on-write guard.
          return java.util.Collections.unmodifiableList(priorities_);
        }
        public int getPrioritiesCount() {
          return priorities_.size();
        }
        public int getPriorities(int index) {
          return priorities_.get(index);
        }
        public Builder setPriorities(
                int index, int value) {
          ensurePrioritiesIsMutable();
          priorities_.set(index, value);

          return this;
        }
        /**
         * Autoboxes the value; a negative int is written as its unsigned equivalent.
         */
        public Builder addPriorities(int value) {
          ensurePrioritiesIsMutable();
          priorities_.add(value);

          return this;
        }
        public Builder addAllPriorities(
                Iterable<? extends Integer> values) {
          ensurePrioritiesIsMutable();
          super.addAll(values, priorities_);

          return this;
        }
        /**
         * Swaps in the shared empty list and drops ownership.
         */
        public Builder clearPriorities() {
          priorities_ = java.util.Collections.emptyList();;
          bitField0_ = (bitField0_ & ~0x00000002);

          return this;
        }
      }

      /**
       * Parser used by Drop's stream constructor for field 12 and by the parse helpers.
       */
      public static com.google.protobuf.Parser<Dependency> PARSER =
              new com.google.protobuf.AbstractParser<Dependency>() {
                public Dependency parsePartialFrom(
                        com.google.protobuf.CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                  return new Dependency(input, extensionRegistry);
                }
              };

      static {
        // Default Dependency built once with initFields.
        defaultInstance = new Dependency(true);
        defaultInstance.initFields();
      }

    }

    /**
     * Read view implemented by Dependency and its Builder.
     */
    public interface DependencyOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
      long getNode();

      int getPriorities(int index);

      int getPrioritiesCount();

      java.util.List<Integer> getPrioritiesList();

      boolean hasNode();
    }

    /**
     * Message presence bits: 0x1 to 0x20 for fields 1 to 6, 0x40 for encoder headers and 0x80 for
     * the optional content flag.
     */
    private int bitField0_;
    // required uint64 node_id = 1;
    public static final int NODE_ID_FIELD_NUMBER = 1;
    /**
     * Unsigned 64-bit id held in a signed long; ids above Long.MAX_VALUE read as negative.
     */
    private long nodeId_;
    public boolean hasNodeId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public long getNodeId() {
      return nodeId_;
    }

    // required int32 priority = 2;
    public static final int PRIORITY_FIELD_NUMBER = 2;
    private int priority_;
    public boolean hasPriority() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getPriority() {
      return priority_;
    }

    // required int32 encoding = 3;
    public static final int ENCODING_FIELD_NUMBER = 3;
    private int encoding_;
    public boolean hasEncoding() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getEncoding() {
      return encoding_;
    }

    // required int32 release = 4;
    public static final int RELEASE_FIELD_NUMBER = 4;
    private int release_;
    public boolean hasRelease() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getRelease() {
      return release_;
    }

    // required int32 build = 5;
    public static final int BUILD_FIELD_NUMBER = 5;
    private int build_;
    public boolean hasBuild() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public int getBuild() {
      return build_;
    }

    // required bool finer_available = 6;
    public static final int FINER_AVAILABLE_FIELD_NUMBER = 6;
    private boolean finerAvailable_;
    public boolean hasFinerAvailable() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public boolean getFinerAvailable() {
      return finerAvailable_;
    }

    // repeated uint64 intersecting_node = 7 [packed = true];
    public static final int INTERSECTING_NODE_FIELD_NUMBER = 7;
    /**
     * Read-only list of unsigned 64-bit ids; empty by default.
     */
    private java.util.List<Long> intersectingNode_;
    public java.util.List<Long>
    getIntersectingNodeList() {
      return intersectingNode_;
    }
    public int getIntersectingNodeCount() {
      return intersectingNode_.size();
    }
    public long getIntersectingNode(int index) {
      return intersectingNode_.get(index);
    }
    /**
     * Packed payload byte count cached by getSerializedSize for writeTo.
     */
    private int intersectingNodeMemoizedSerializedSize = -1;

    // repeated uint64 dependency = 8 [packed = true];
    public static final int DEPENDENCY_FIELD_NUMBER = 8;
    private java.util.List<Long> dependency_;
    public java.util.List<Long>
    getDependencyList() {
      return dependency_;
    }
    public int getDependencyCount() {
      return dependency_.size();
    }
    public long getDependency(int index) {
      return dependency_.get(index);
    }
    /**
     * Same role as the intersecting-node cache, for the dependency id list.
     */
    private int dependencyMemoizedSerializedSize = -1;

    // required bytes encoder_headers = 9;
    public static final int ENCODER_HEADERS_FIELD_NUMBER = 9;
    /**
     * Required raw bytes; ByteString.EMPTY by default and never null.
     */
    private com.google.protobuf.ByteString encoderHeaders_;
    public boolean hasEncoderHeaders() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public com.google.protobuf.ByteString getEncoderHeaders() {
      return encoderHeaders_;
    }

    // repeated Drop.Portal portal = 10;
    public static final int PORTAL_FIELD_NUMBER = 10;
    /**
     * Read-only list of nested portals in wire order.
     */
    private java.util.List<Portal> portal_;
    public java.util.List<Portal> getPortalList() {
      return portal_;
    }
    public java.util.List<? extends PortalOrBuilder>
    getPortalOrBuilderList() {
      return portal_;
    }
    public int getPortalCount() {
      return portal_.size();
    }
    public Portal getPortal(int index) {
      return portal_.get(index);
    }
    public PortalOrBuilder getPortalOrBuilder(
            int index) {
      return portal_.get(index);
    }

    // optional bool has_content = 11;
    public static final int HAS_CONTENT_FIELD_NUMBER = 11;
    /**
     * Optional flag; hasHasContent tells an explicit false apart from an absent field.
     */
    private boolean hasContent_;
    public boolean hasHasContent() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public boolean getHasContent() {
      return hasContent_;
    }

    // repeated Drop.Dependency dependencies = 12;
    public static final int DEPENDENCIES_FIELD_NUMBER = 12;
    /**
     * Read-only list of nested Dependency messages, separate from the plain uint64 dependency
     * list.
     */
    private java.util.List<Dependency> dependencies_;
    public java.util.List<Dependency> getDependenciesList() {
      return dependencies_;
    }
    public java.util.List<? extends DependencyOrBuilder>
    getDependenciesOrBuilderList() {
      return dependencies_;
    }
    public int getDependenciesCount() {
      return dependencies_.size();
    }
    public Dependency getDependencies(int index) {
      return dependencies_.get(index);
    }
    public DependencyOrBuilder getDependenciesOrBuilder(
            int index) {
      return dependencies_.get(index);
    }

    // repeated string triggered_providers = 13;
    public static final int TRIGGERED_PROVIDERS_FIELD_NUMBER = 13;
    /**
     * Lazy string list: entries may stay raw bytes until first read as Strings.
     */
    private com.google.protobuf.LazyStringList triggeredProviders_;
    public java.util.List<String>
    getTriggeredProvidersList() {
      return triggeredProviders_;
    }
    public int getTriggeredProvidersCount() {
      return triggeredProviders_.size();
    }
    /**
     * Decodes the entry to a String on demand.
     */
    public String getTriggeredProviders(int index) {
      return triggeredProviders_.get(index);
    }
    /**
     * Returns the entry as UTF-8 bytes, the form writeTo uses.
     */
    public com.google.protobuf.ByteString
    getTriggeredProvidersBytes(int index) {
      return triggeredProviders_.getByteString(index);
    }

    /**
     * Defaults for parsing and the default instance; lists and bytes get shared immutable empties
     * instead of null.
     */
    private void initFields() {
      nodeId_ = 0L;
      priority_ = 0;
      encoding_ = 0;
      release_ = 0;
      build_ = 0;
      finerAvailable_ = false;
      intersectingNode_ = java.util.Collections.emptyList();;
      dependency_ = java.util.Collections.emptyList();;
      encoderHeaders_ = com.google.protobuf.ByteString.EMPTY;
      portal_ = java.util.Collections.emptyList();;
      hasContent_ = false;
      dependencies_ = java.util.Collections.emptyList();;
      triggeredProviders_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Checks the seven required scalars, then every portal and dependency message; the content
     * flag, the two uint64 lists and the provider strings are not checked. The first failure
     * caches 0.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasNodeId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPriority()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasEncoding()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasRelease()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasBuild()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasFinerAvailable()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasEncoderHeaders()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // A single incomplete portal, such as one missing its payload, makes the whole Drop invalid.
      for (int i = 0; i < getPortalCount(); i++) {
        if (!getPortal(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getDependenciesCount(); i++) {
        if (!getDependencies(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in field-number order, each packed list as one tagged block.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
      // Fills the packed-length caches and nested size caches before anything is written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt64(1, nodeId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, priority_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, encoding_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, release_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, build_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBool(6, finerAvailable_);
      }
      // Tag 58 is field 7 with wire type 2; the length that follows is the cached payload size.
      if (getIntersectingNodeList().size() > 0) {
        output.writeRawVarint32(58);
        output.writeRawVarint32(intersectingNodeMemoizedSerializedSize);
      }
      for (int i = 0; i < intersectingNode_.size(); i++) {
        output.writeUInt64NoTag(intersectingNode_.get(i));
      }
      if (getDependencyList().size() > 0) {
        // Tag 66 is field 8 with wire type 2.
        output.writeRawVarint32(66);
        output.writeRawVarint32(dependencyMemoizedSerializedSize);
      }
      for (int i = 0; i < dependency_.size(); i++) {
        output.writeUInt64NoTag(dependency_.get(i));
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(9, encoderHeaders_);
      }
      for (int i = 0; i < portal_.size(); i++) {
        output.writeMessage(10, portal_.get(i));
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBool(11, hasContent_);
      }
      for (int i = 0; i < dependencies_.size(); i++) {
        output.writeMessage(12, dependencies_.get(i));
      }
      // Each provider string is written as its own tag-13 field, since strings are never packed.
      for (int i = 0; i < triggeredProviders_.size(); i++) {
        output.writeBytes(13, triggeredProviders_.getByteString(i));
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Sums every field's size once and caches it, also caching the two packed payload sizes. For
     * intersecting nodes holding just 7 and no dependencies, that block adds 1 payload byte, 1 tag
     * byte and 1 length byte.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
                .computeUInt64Size(1, nodeId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
                .computeInt32Size(2, priority_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
                .computeInt32Size(3, encoding_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
                .computeInt32Size(4, release_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
                .computeInt32Size(5, build_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
                .computeBoolSize(6, finerAvailable_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < intersectingNode_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
                  .computeUInt64SizeNoTag(intersectingNode_.get(i));
        }
        size += dataSize;
        if (!getIntersectingNodeList().isEmpty()) {
          // Tag 58 fits in one varint byte.
          size += 1;
          size += com.google.protobuf.CodedOutputStream
                  .computeInt32SizeNoTag(dataSize);
        }
        intersectingNodeMemoizedSerializedSize = dataSize;
      }
      {
        int dataSize = 0;
        for (int i = 0; i < dependency_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
                  .computeUInt64SizeNoTag(dependency_.get(i));
        }
        size += dataSize;
        if (!getDependencyList().isEmpty()) {
          size += 1;
          size += com.google.protobuf.CodedOutputStream
                  .computeInt32SizeNoTag(dataSize);
        }
        dependencyMemoizedSerializedSize = dataSize;
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
                .computeBytesSize(9, encoderHeaders_);
      }
      for (int i = 0; i < portal_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(10, portal_.get(i));
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
                .computeBoolSize(11, hasContent_);
      }
      for (int i = 0; i < dependencies_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(12, dependencies_.get(i));
      }
      {
        // Each provider string costs its length varint and bytes plus one tag byte; for the
        // strings ab and c that is (1+2) + (1+1) + 2 = 7 bytes.
        int dataSize = 0;
        for (int i = 0; i < triggeredProviders_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
                  .computeBytesSizeNoTag(triggeredProviders_.getByteString(i));
        }
        size += dataSize;
        // One byte per entry for tag 13.
        size += 1 * getTriggeredProvidersList().size();
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Delegates Java serialization to the base class's replacement form.
     */
    @Override
    protected Object writeReplace()
            throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Parse helpers that all delegate to PARSER, which rejects a Drop missing a required field or
     * holding an incomplete portal or dependency.
     */
    public static Drop parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Drop parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Drop parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Drop parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Drop parseFrom(java.io.InputStream input)
            throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static Drop parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed Drop; returns null if the stream is already at its end.
     */
    public static Drop parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static Drop parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static Drop parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static Drop parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * New builder with every field unset.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Builder seeded with the prototype's set fields; lists are shared until edited.
     */
    public static Builder newBuilder(Drop prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Starting point for a changed copy of this Drop.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable Drop under construction. Its bitField0_ adds list-ownership bits 0x40, 0x80, 0x200,
     * 0x800 and 0x1000, so encoder headers move to 0x100 and the content flag to 0x400 compared
     * with the message.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Drop, Builder>
            implements DropOrBuilder {
      // Construct using Drop.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets every field; lists go back to the shared empty lists and ownership bits are
       * cleared, leaving any previously built message untouched.
       */
      public Builder clear() {
        super.clear();
        nodeId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        priority_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        encoding_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        release_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        build_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        finerAvailable_ = false;
        bitField0_ = (bitField0_ & ~0x00000020);
        intersectingNode_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000040);
        dependency_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000080);
        encoderHeaders_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000100);
        portal_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000200);
        hasContent_ = false;
        bitField0_ = (bitField0_ & ~0x00000400);
        dependencies_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000800);
        triggeredProviders_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00001000);
        return this;
      }

      /**
       * Clone via buildPartial and mergeFrom, keeping unset fields unset.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Drop getDefaultInstanceForType() {
        return Drop.getDefaultInstance();
      }

      /**
       * Throws UninitializedMessageException when any required field or nested message is
       * incomplete.
       */
      public Drop build() {
        Drop result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every field into a new Drop and remaps bits to the message layout: 0x1 to 0x20
       * stay, encoder headers go from 0x100 to 0x40 and the content flag from 0x400 to 0x80. Owned
       * lists are wrapped read-only and ownership is dropped, so this builder copies before its
       * next edit.
       */
      public Drop buildPartial() {
        Drop result = new Drop(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.nodeId_ = nodeId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.priority_ = priority_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.encoding_ = encoding_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.release_ = release_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.build_ = build_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.finerAvailable_ = finerAvailable_;
        // Tests bitField0_ itself because this is the ownership bit, which is cleared right after
        // wrapping.
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          intersectingNode_ = java.util.Collections.unmodifiableList(intersectingNode_);
          bitField0_ = (bitField0_ & ~0x00000040);
        }
        result.intersectingNode_ = intersectingNode_;
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          dependency_ = java.util.Collections.unmodifiableList(dependency_);
          bitField0_ = (bitField0_ & ~0x00000080);
        }
        result.dependency_ = dependency_;
        // Encoder headers: builder bit 0x100 becomes message bit 0x40.
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000040;
        }
        result.encoderHeaders_ = encoderHeaders_;
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
          portal_ = java.util.Collections.unmodifiableList(portal_);
          bitField0_ = (bitField0_ & ~0x00000200);
        }
        result.portal_ = portal_;
        // Content flag: builder bit 0x400 becomes message bit 0x80.
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000080;
        }
        result.hasContent_ = hasContent_;
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
          dependencies_ = java.util.Collections.unmodifiableList(dependencies_);
          bitField0_ = (bitField0_ & ~0x00000800);
        }
        result.dependencies_ = dependencies_;
        // Provider strings get a read-only lazy wrapper that keeps byte access.
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
          triggeredProviders_ = new com.google.protobuf.UnmodifiableLazyStringList(
                  triggeredProviders_);
          bitField0_ = (bitField0_ & ~0x00001000);
        }
        result.triggeredProviders_ = triggeredProviders_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Merges another Drop: set scalars overwrite, lists append. Example: this builder has
       * dependency ids 4 and other has 5 and 6; afterwards the list is 4, 5, 6.
       */
      public Builder mergeFrom(Drop other) {
        if (other == Drop.getDefaultInstance()) return this;
        if (other.hasNodeId()) {
          setNodeId(other.getNodeId());
        }
        if (other.hasPriority()) {
          setPriority(other.getPriority());
        }
        if (other.hasEncoding()) {
          setEncoding(other.getEncoding());
        }
        if (other.hasRelease()) {
          setRelease(other.getRelease());
        }
        if (other.hasBuild()) {
          setBuild(other.getBuild());
        }
        if (other.hasFinerAvailable()) {
          setFinerAvailable(other.getFinerAvailable());
        }
        // When this builder's list is empty it adopts other's read-only list and marks it not
        // owned, deferring any copy.
        if (!other.intersectingNode_.isEmpty()) {
          if (intersectingNode_.isEmpty()) {
            intersectingNode_ = other.intersectingNode_;
            bitField0_ = (bitField0_ & ~0x00000040);
          } else {
            ensureIntersectingNodeIsMutable();
            intersectingNode_.addAll(other.intersectingNode_);
          }

        }
        if (!other.dependency_.isEmpty()) {
          if (dependency_.isEmpty()) {
            dependency_ = other.dependency_;
            bitField0_ = (bitField0_ & ~0x00000080);
          } else {
            ensureDependencyIsMutable();
            dependency_.addAll(other.dependency_);
          }

        }
        // The ByteString is shared, not copied; it cannot change.
        if (other.hasEncoderHeaders()) {
          setEncoderHeaders(other.getEncoderHeaders());
        }
        if (!other.portal_.isEmpty()) {
          if (portal_.isEmpty()) {
            portal_ = other.portal_;
            bitField0_ = (bitField0_ & ~0x00000200);
          } else {
            ensurePortalIsMutable();
            portal_.addAll(other.portal_);
          }

        }
        if (other.hasHasContent()) {
          setHasContent(other.getHasContent());
        }
        if (!other.dependencies_.isEmpty()) {
          if (dependencies_.isEmpty()) {
            dependencies_ = other.dependencies_;
            bitField0_ = (bitField0_ & ~0x00000800);
          } else {
            ensureDependenciesIsMutable();
            dependencies_.addAll(other.dependencies_);
          }

        }
        // Provider strings follow the same adopt-or-append rule as the other lists.
        if (!other.triggeredProviders_.isEmpty()) {
          if (triggeredProviders_.isEmpty()) {
            triggeredProviders_ = other.triggeredProviders_;
            bitField0_ = (bitField0_ & ~0x00001000);
          } else {
            ensureTriggeredProvidersIsMutable();
            triggeredProviders_.addAll(other.triggeredProviders_);
          }

        }
        return this;
      }

      /**
       * Uncached version of the message check, evaluated afresh on each call.
       */
      public final boolean isInitialized() {
        if (!hasNodeId()) {

          return false;
        }
        if (!hasPriority()) {

          return false;
        }
        if (!hasEncoding()) {

          return false;
        }
        if (!hasRelease()) {

          return false;
        }
        if (!hasBuild()) {

          return false;
        }
        if (!hasFinerAvailable()) {

          return false;
        }
        if (!hasEncoderHeaders()) {

          return false;
        }
        for (int i = 0; i < getPortalCount(); i++) {
          if (!getPortal(i).isInitialized()) {

            return false;
          }
        }
        for (int i = 0; i < getDependenciesCount(); i++) {
          if (!getDependencies(i).isInitialized()) {

            return false;
          }
        }
        return true;
      }

      /**
       * Parses a Drop and merges it; on failure the fields read so far are merged and the
       * exception is rethrown.
       */
      public Builder mergeFrom(
              com.google.protobuf.CodedInputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws java.io.IOException {
        Drop parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (Drop) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder presence and ownership bits, laid out as described on the class.
       */
      private int bitField0_;

      // required uint64 node_id = 1;
      private long nodeId_ ;
      public boolean hasNodeId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public long getNodeId() {
        return nodeId_;
      }
      /**
       * Sets value and bit 0x1 together; 0 counts as set.
       */
      public Builder setNodeId(long value) {
        bitField0_ |= 0x00000001;
        nodeId_ = value;

        return this;
      }
      public Builder clearNodeId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        nodeId_ = 0L;

        return this;
      }

      // required int32 priority = 2;
      private int priority_ ;
      public boolean hasPriority() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getPriority() {
        return priority_;
      }
      public Builder setPriority(int value) {
        bitField0_ |= 0x00000002;
        priority_ = value;

        return this;
      }
      public Builder clearPriority() {
        bitField0_ = (bitField0_ & ~0x00000002);
        priority_ = 0;

        return this;
      }

      // required int32 encoding = 3;
      private int encoding_ ;
      public boolean hasEncoding() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getEncoding() {
        return encoding_;
      }
      public Builder setEncoding(int value) {
        bitField0_ |= 0x00000004;
        encoding_ = value;

        return this;
      }
      public Builder clearEncoding() {
        bitField0_ = (bitField0_ & ~0x00000004);
        encoding_ = 0;

        return this;
      }

      // required int32 release = 4;
      private int release_ ;
      public boolean hasRelease() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getRelease() {
        return release_;
      }
      public Builder setRelease(int value) {
        bitField0_ |= 0x00000008;
        release_ = value;

        return this;
      }
      public Builder clearRelease() {
        bitField0_ = (bitField0_ & ~0x00000008);
        release_ = 0;

        return this;
      }

      // required int32 build = 5;
      private int build_ ;
      public boolean hasBuild() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public int getBuild() {
        return build_;
      }
      public Builder setBuild(int value) {
        bitField0_ |= 0x00000010;
        build_ = value;

        return this;
      }
      public Builder clearBuild() {
        bitField0_ = (bitField0_ & ~0x00000010);
        build_ = 0;

        return this;
      }

      // required bool finer_available = 6;
      private boolean finerAvailable_ ;
      public boolean hasFinerAvailable() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public boolean getFinerAvailable() {
        return finerAvailable_;
      }
      /**
       * Required flag: false is a valid, present value once set.
       */
      public Builder setFinerAvailable(boolean value) {
        bitField0_ |= 0x00000020;
        finerAvailable_ = value;

        return this;
      }
      public Builder clearFinerAvailable() {
        bitField0_ = (bitField0_ & ~0x00000020);
        finerAvailable_ = false;

        return this;
      }

      // repeated uint64 intersecting_node = 7 [packed = true];
      private java.util.List<Long> intersectingNode_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-write guard for intersecting nodes, keyed on bit 0x40.
       */
      private void ensureIntersectingNodeIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          intersectingNode_ = new java.util.ArrayList<Long>(intersectingNode_);
          bitField0_ |= 0x00000040;
        }
      }
      public java.util.List<Long>
      getIntersectingNodeList() {
        // Read-only wrapper over the current list.
        return java.util.Collections.unmodifiableList(intersectingNode_);
      }
      public int getIntersectingNodeCount() {
        return intersectingNode_.size();
      }
      public long getIntersectingNode(int index) {
        return intersectingNode_.get(index);
      }
      public Builder setIntersectingNode(
              int index, long value) {
        ensureIntersectingNodeIsMutable();
        intersectingNode_.set(index, value);

        return this;
      }
      public Builder addIntersectingNode(long value) {
        ensureIntersectingNodeIsMutable();
        intersectingNode_.add(value);

        return this;
      }
      public Builder addAllIntersectingNode(
              Iterable<? extends Long> values) {
        ensureIntersectingNodeIsMutable();
        super.addAll(values, intersectingNode_);

        return this;
      }
      /**
       * Swaps in the shared empty list and drops ownership.
       */
      public Builder clearIntersectingNode() {
        intersectingNode_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000040);

        return this;
      }

      // repeated uint64 dependency = 8 [packed = true];
      private java.util.List<Long> dependency_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-write guard for the dependency id list, keyed on bit 0x80.
       */
      private void ensureDependencyIsMutable() {
        if (!((bitField0_ & 0x00000080) == 0x00000080)) {
          dependency_ = new java.util.ArrayList<Long>(dependency_);
          bitField0_ |= 0x00000080;
        }
      }
      public java.util.List<Long>
      getDependencyList() {
        return java.util.Collections.unmodifiableList(dependency_);
      }
      public int getDependencyCount() {
        return dependency_.size();
      }
      public long getDependency(int index) {
        return dependency_.get(index);
      }
      public Builder setDependency(
              int index, long value) {
        ensureDependencyIsMutable();
        dependency_.set(index, value);

        return this;
      }
      public Builder addDependency(long value) {
        ensureDependencyIsMutable();
        dependency_.add(value);

        return this;
      }
      public Builder addAllDependency(
              Iterable<? extends Long> values) {
        ensureDependencyIsMutable();
        super.addAll(values, dependency_);

        return this;
      }
      public Builder clearDependency() {
        dependency_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000080);

        return this;
      }

      // required bytes encoder_headers = 9;
      private com.google.protobuf.ByteString encoderHeaders_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasEncoderHeaders() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public com.google.protobuf.ByteString getEncoderHeaders() {
        return encoderHeaders_;
      }
      /**
       * Null is rejected; an empty ByteString is accepted and satisfies the required check.
       */
      public Builder setEncoderHeaders(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000100;
        encoderHeaders_ = value;

        return this;
      }
      public Builder clearEncoderHeaders() {
        bitField0_ = (bitField0_ & ~0x00000100);
        // Resets to the default's empty bytes.
        encoderHeaders_ = getDefaultInstance().getEncoderHeaders();

        return this;
      }

      // repeated Drop.Portal portal = 10;
      private java.util.List<Portal> portal_ =
              java.util.Collections.emptyList();;
      /**
       * Copy-on-write guard for portals, keyed on bit 0x200.
       */
      private void ensurePortalIsMutable() {
        if (!((bitField0_ & 0x00000200) == 0x00000200)) {
          portal_ = new java.util.ArrayList<Portal>(portal_);
          bitField0_ |= 0x00000200;
        }
      }
      public java.util.List<Portal> getPortalList() {
        return java.util.Collections.unmodifiableList(portal_);
      }
      public int getPortalCount() {
        return portal_.size();
      }
      public Portal getPortal(int index) {
        return portal_.get(index);
      }
      public Builder setPortal(
              int index, Portal value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePortalIsMutable();
        portal_.set(index, value);

        return this;
      }
      /**
       * Calls build on the given builder, so an incomplete portal throws here rather than at
       * Drop.build.
       */
      public Builder setPortal(
              int index, Portal.Builder builderForValue) {
        ensurePortalIsMutable();
        portal_.set(index, builderForValue.build());

        return this;
      }
      public Builder addPortal(Portal value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePortalIsMutable();
        portal_.add(value);

        return this;
      }
      /**
       * Inserts at index and shifts later portals right; index may equal the count.
       */
      public Builder addPortal(
              int index, Portal value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePortalIsMutable();
        portal_.add(index, value);

        return this;
      }
      public Builder addPortal(
              Portal.Builder builderForValue) {
        ensurePortalIsMutable();
        portal_.add(builderForValue.build());

        return this;
      }
      public Builder addPortal(
              int index, Portal.Builder builderForValue) {
        ensurePortalIsMutable();
        portal_.add(index, builderForValue.build());

        return this;
      }
      public Builder addAllPortal(
              Iterable<? extends Portal> values) {
        ensurePortalIsMutable();
        super.addAll(values, portal_);

        return this;
      }
      public Builder clearPortal() {
        portal_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000200);

        return this;
      }
      /**
       * Removes the portal at index after taking ownership of the list.
       */
      public Builder removePortal(int index) {
        ensurePortalIsMutable();
        portal_.remove(index);

        return this;
      }

      // optional bool has_content = 11;
      private boolean hasContent_ ;
      public boolean hasHasContent() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      public boolean getHasContent() {
        return hasContent_;
      }
      /**
       * Sets the optional flag with bit 0x400.
       */
      public Builder setHasContent(boolean value) {
        bitField0_ |= 0x00000400;
        hasContent_ = value;

        return this;
      }
      public Builder clearHasContent() {
        bitField0_ = (bitField0_ & ~0x00000400);
        hasContent_ = false;

        return this;
      }

      // repeated Drop.Dependency dependencies = 12;
      private java.util.List<Dependency> dependencies_ =
              java.util.Collections.emptyList();;
      /**
       * Copy-on-write guard for dependency messages, keyed on bit 0x800.
       */
      private void ensureDependenciesIsMutable() {
        if (!((bitField0_ & 0x00000800) == 0x00000800)) {
          dependencies_ = new java.util.ArrayList<Dependency>(dependencies_);
          bitField0_ |= 0x00000800;
        }
      }
      public java.util.List<Dependency> getDependenciesList() {
        return java.util.Collections.unmodifiableList(dependencies_);
      }
      public int getDependenciesCount() {
        return dependencies_.size();
      }
      public Dependency getDependencies(int index) {
        return dependencies_.get(index);
      }
      public Builder setDependencies(
              int index, Dependency value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureDependenciesIsMutable();
        dependencies_.set(index, value);

        return this;
      }
      /**
       * Builds the nested builder; a dependency with no node throws here.
       */
      public Builder setDependencies(
              int index, Dependency.Builder builderForValue) {
        ensureDependenciesIsMutable();
        dependencies_.set(index, builderForValue.build());

        return this;
      }
      public Builder addDependencies(Dependency value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureDependenciesIsMutable();
        dependencies_.add(value);

        return this;
      }
      public Builder addDependencies(
              int index, Dependency value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureDependenciesIsMutable();
        dependencies_.add(index, value);

        return this;
      }
      public Builder addDependencies(
              Dependency.Builder builderForValue) {
        ensureDependenciesIsMutable();
        dependencies_.add(builderForValue.build());

        return this;
      }
      public Builder addDependencies(
              int index, Dependency.Builder builderForValue) {
        ensureDependenciesIsMutable();
        dependencies_.add(index, builderForValue.build());

        return this;
      }
      public Builder addAllDependencies(
              Iterable<? extends Dependency> values) {
        ensureDependenciesIsMutable();
        super.addAll(values, dependencies_);

        return this;
      }
      public Builder clearDependencies() {
        dependencies_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000800);

        return this;
      }
      public Builder removeDependencies(int index) {
        ensureDependenciesIsMutable();
        dependencies_.remove(index);

        return this;
      }

      // repeated string triggered_providers = 13;
      private com.google.protobuf.LazyStringList triggeredProviders_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      /**
       * Copy-on-write guard for provider strings: copies into a new LazyStringArrayList and sets
       * bit 0x1000.
       */
      private void ensureTriggeredProvidersIsMutable() {
        if (!((bitField0_ & 0x00001000) == 0x00001000)) {
          triggeredProviders_ = new com.google.protobuf.LazyStringArrayList(triggeredProviders_);
          bitField0_ |= 0x00001000;
        }
      }
      public java.util.List<String>
      getTriggeredProvidersList() {
        // Read-only wrapper; entries are returned as Strings.
        return java.util.Collections.unmodifiableList(triggeredProviders_);
      }
      public int getTriggeredProvidersCount() {
        return triggeredProviders_.size();
      }
      public String getTriggeredProviders(int index) {
        return triggeredProviders_.get(index);
      }
      public com.google.protobuf.ByteString
      getTriggeredProvidersBytes(int index) {
        return triggeredProviders_.getByteString(index);
      }
      /**
       * Null is rejected before the list is copied or changed.
       */
      public Builder setTriggeredProviders(
              int index, String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureTriggeredProvidersIsMutable();
        triggeredProviders_.set(index, value);

        return this;
      }
      public Builder addTriggeredProviders(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureTriggeredProvidersIsMutable();
        triggeredProviders_.add(value);

        return this;
      }
      /**
       * Takes ownership, then the library helper appends each string to the owned list.
       */
      public Builder addAllTriggeredProviders(
              Iterable<String> values) {
        ensureTriggeredProvidersIsMutable();
        super.addAll(values, triggeredProviders_);

        return this;
      }
      /**
       * Restores the shared empty lazy list and drops ownership.
       */
      public Builder clearTriggeredProviders() {
        triggeredProviders_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00001000);

        return this;
      }
      /**
       * Adds raw bytes without decoding; they are turned into a String only when read.
       */
      public Builder addTriggeredProvidersBytes(
              com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureTriggeredProvidersIsMutable();
        triggeredProviders_.add(value);

        return this;
      }
    }

    /**
     * Entry point for parsing a Drop; parsePartialFrom runs the stream constructor and leaves the
     * required-field check to the parseFrom helpers or isInitialized.
     */
    public static com.google.protobuf.Parser<Drop> PARSER =
            new com.google.protobuf.AbstractParser<Drop>() {
              public Drop parsePartialFrom(
                      com.google.protobuf.CodedInputStream input,
                      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                      throws com.google.protobuf.InvalidProtocolBufferException {
                return new Drop(input, extensionRegistry);
              }
            };

    static {
      // Default Drop built once; initFields gives it empty lists and bytes instead of null.
      defaultInstance = new Drop(true);
      defaultInstance.initFields();
    }

  }

  /**
   * Read view implemented by Drop and Drop.Builder, so code can read a finished message or one
   * still being built through the same calls.
   */
  public interface DropOrBuilder extends
          com.google.protobuf.MessageLiteOrBuilder {

    // required uint64 node_id = 1;
    boolean hasNodeId();
    long getNodeId();

    // required int32 priority = 2;
    boolean hasPriority();
    int getPriority();

    // required int32 encoding = 3;
    boolean hasEncoding();
    int getEncoding();

    // required int32 release = 4;
    boolean hasRelease();
    int getRelease();

    // required int32 build = 5;
    boolean hasBuild();
    int getBuild();

    // required bool finer_available = 6;
    boolean hasFinerAvailable();
    boolean getFinerAvailable();

    // repeated uint64 intersecting_node = 7 [packed = true];
    java.util.List<Long> getIntersectingNodeList();
    int getIntersectingNodeCount();
    long getIntersectingNode(int index);

    // repeated uint64 dependency = 8 [packed = true];
    java.util.List<Long> getDependencyList();
    int getDependencyCount();
    long getDependency(int index);

    // required bytes encoder_headers = 9;
    boolean hasEncoderHeaders();
    com.google.protobuf.ByteString getEncoderHeaders();

    // repeated Drop.Portal portal = 10;
    java.util.List<Drop.Portal>
    getPortalList();
    Drop.Portal getPortal(int index);
    int getPortalCount();

    // optional bool has_content = 11;
    boolean hasHasContent();
    boolean getHasContent();

    // repeated Drop.Dependency dependencies = 12;
    java.util.List<Drop.Dependency>
    getDependenciesList();
    Drop.Dependency getDependencies(int index);
    int getDependenciesCount();

    // repeated string triggered_providers = 13;
    java.util.List<String>
    getTriggeredProvidersList();
    int getTriggeredProvidersCount();
    String getTriggeredProviders(int index);
    com.google.protobuf.ByteString
    getTriggeredProvidersBytes(int index);
  }
}
