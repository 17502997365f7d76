/*
 * Turns a list of caption formats into one output track each, then routes caption data from SEI
 * buffers to those outputs through CaptionSeiParser. createOutputs must run before consumeSei,
 * because the outputs array starts with null entries and is filled there in the order of formats.
 */
package unnamed;

import java.util.List;

/**
 * 定义收到一个解析隐藏字幕数据的输出一组隐藏字幕output。
 */
public final class CaptionTrackSet {
    /**
     * 可嵌入字幕运输流的字幕格式
     */
    public final List<com.google.android.exoplayer2.m> formats;
    /**
     * 隐藏字幕输出
     */
    public final SampleOutput[] outputs;
    /**
     * 构造一个新的set，每种字幕格式对应一个输出
     */
    public CaptionTrackSet(List<com.google.android.exoplayer2.m> formats) {
        this.formats = formats;
        this.outputs = new SampleOutput[formats.size()];
    }
    /**
     * 为每种字幕格式创建输出
     *
     * @param extractorOutput Extractor output that receives the containing track.
     * @param idGenerator Generator of unique track IDs.
     */
    public void createOutputs(TrackFactory extractorOutput, StreamPayloadReader.IdGenerator idGenerator) {
        for (int i = 0; i < outputs.length; i++) {
            idGenerator.generateNewId();
            // Each format gets a freshly generated id and an output track of type 3.
            SampleOutput output = extractorOutput.createTrack(idGenerator.getTrackId(), 3);
            com.google.android.exoplayer2.m format = formats.get(i);
            String mimeType = format.l;
            // Only the two CEA caption mime types pass this check; any other value is rejected
            // with a message naming it.
            UriUtil.checkArgument(
                    "application/cea-608".equals(mimeType)
                            || "application/cea-708".equals(mimeType),
                    "Invalid closed caption mime type provided: " + mimeType);
            // A format's own a value is kept as the format id; when it is null the generated id is
            // used.
            String formatId = format.a != null ? format.a : idGenerator.getFormatId();
            // The output format is rebuilt from the chosen id, the mime type and the d, c, D and n
            // fields of the given format.
            output.format(
                    new com.google.android.exoplayer2.m.b()
                            .S(formatId)
                            .e0(mimeType)
                            .g0(format.d)
                            .V(format.c)
                            .F(format.D)
                            .T(format.n)
                            .E());
            outputs[i] = output;
        }
    }
    /**
     * 从给定的输入中用隐藏字幕数据使用指定的输出。
     *
     * @param pesTimeUs timeus
     * @param seiBuffer SEI数据
     */
    public void consumeSei(long pesTimeUs, ParsableBytes seiBuffer) {
        // Every output is passed, indexed like formats.
        CaptionSeiParser.consume(pesTimeUs, seiBuffer, outputs);
    }
}
