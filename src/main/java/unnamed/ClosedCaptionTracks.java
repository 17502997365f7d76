/*
 * Sends closed-caption user data from a stream to one output track per caption format.
 * createTracks fills outputs in the same order as formats, so it must run before consumeUserData.
 * Until then outputs holds only nulls, and those nulls are what consumeUserData hands to
 * CcDataUtil.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

import java.util.List;

public final class ClosedCaptionTracks {

    public final List<Format> formats;
    public final TrackSink[] outputs;

    public ClosedCaptionTracks(List<Format> formats) {
        this.formats = formats;
        // One slot per format, all null until createTracks assigns them.
        this.outputs = new TrackSink[formats.size()];
    }

    public void consumeUserData(long pesTimeUs, ByteReader userDataPayload) {
        // The header read below takes 4 + 4 + 1 = 9 bytes, so shorter payloads are ignored before
        // any read.
        int fieldByte1 = userDataPayload.bytesLeft();
        if (fieldByte1 < 9) {
            return;
        }
        int countryCode = userDataPayload.readInt();
        int providerCode = userDataPayload.readInt();
        int userStructureIdentifier = userDataPayload.readUnsignedByte();
        // Only user data with start code 0x1B2, identifier "GA94" and type code 3 carries closed captions.
        if (countryCode == 0x1B2
                && providerCode == 0x47413934
                && userStructureIdentifier == 3) {
            // The reader now sits just past the 9 header bytes, so CcDataUtil starts at the
            // caption payload.
            CcDataUtil.consume(pesTimeUs, userDataPayload, outputs);
        }
    }

    public void createTracks(TrackFactory output, PayloadReader.IdGenerator idGenerator) {
        for (int i = 0; i < outputs.length; i++) {
            // A new id is generated before both the track id and the format id are read, so each
            // track gets its own pair.
            idGenerator.generateNewId();
            TrackSink output2 = output.createTrack(idGenerator.getTrackId(), 3);
            Format format = formats.get(i);
            String sampleMimeType = format.l;
            Assertions.b(
                    "application/cea-608".equals(sampleMimeType)
                            || "application/cea-708".equals(sampleMimeType),
                    "Invalid closed caption mime type provided: " + sampleMimeType);
            // The new format takes the generator's format id, the checked MIME type and four
            // fields copied from the source format.
            output2.setFormat(
                    new Format.Builder()
                            .S(idGenerator.getFormatId())
                            .e0(sampleMimeType)
                            .g0(format.d)
                            .V(format.c)
                            .F(format.D)
                            .T(format.n)
                            .E());
            // Stored at index i so outputs lines up with formats.
            outputs[i] = output2;
        }
    }

}
