/*
 * Each test builds its input in memory or in a temp file and passes it straight to one class, so
 * no server or screen is involved. The Robolectric runner supplies the application context that
 * the loader and saver need, along with Android's Base64.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import max.videoplayer.videoplayer.opensubtitlelibrary.Callbacks.MaxVideoSearchSubtitleCallback;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Array;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Data;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMember;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMethodCall;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMethodResponse;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Param;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Params;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Struct;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Value;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.Subtitle;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.downloadSubtitle.MaxVideoSubtitleDeviceSaver;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MaxVideoMovieInfoDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Response;

/**
 * The rules the subtitle download rests on: the movie hash, the XML-RPC wire form, the reading of
 * answers, and the base64 + gzip decoding of a downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleRulesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Size plus the first and last 64 KiB as little-endian longs; a small file counts twice. */
    @Test
    public void movieHashSumsSizeHeadAndTail() throws IOException {
        // 200,000 zero bytes with long 1 at offset 0 and long 2 in the last eight bytes, so only
        // those two longs add to the sum.
        ByteBuffer big = ByteBuffer.allocate(200_000).order(ByteOrder.LITTLE_ENDIAN);
        big.putLong(0, 1L).putLong(200_000 - 8, 2L);
        File bigFile = temp.newFile("big.bin");
        Files.write(bigFile.toPath(), big.array());
        // The player's loader hands this hash on as the movie's key.
        MaxVideoMovieInfoDb info = (MaxVideoMovieInfoDb) new MaxVideoMovieInfoLoader(bigFile.getPath(),
                RuntimeEnvironment.getApplication()).loadInBackground();
        // 200,000 is 0x30d40; adding 1 from the head and 2 from the tail gives 0x30d43, printed as
        // sixteen hex digits.
        assertEquals("0000000000030d43", info.movieHash);

        // Sixteen bytes holding the longs 1 and then 2.
        ByteBuffer small = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putLong(1L).putLong(2L);
        File smallFile = temp.newFile("small.bin");
        Files.write(smallFile.toPath(), small.array());
        // The whole file lies in both the head and the tail, so the sum is 16 + (1 + 2) + (1 + 2)
        // = 22, which is 0x16.
        assertEquals("0000000000000016", MaxVideoHashCalculator.computeHash(smallFile.getPath()));
    }

    /** A search call is written as nested param/array/struct values, its size as a whole number. */
    @Test
    public void searchCallIsWrittenInTheXmlRpcForm() throws Exception {
        ArrayList<MaxVideoMember> members = new ArrayList<>();
        members.add(new MaxVideoMember("sublanguageid", new Value("en")));
        // A double value; the expected XML writes 734003200.0 as 734003200, with no fraction.
        members.add(new MaxVideoMember("moviebytesize", new Value(734003200.0)));
        ArrayList<Value> queries = new ArrayList<>();
        queries.add(new Value(new Struct(members)));
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param(new Value("TOKEN")));
        params.add(new Param(new Value(new Array(new Data(queries)))));
        StringWriter writer = new StringWriter();
        new Persister(new AnnotationStrategy()).write(new MaxVideoMethodCall("SearchSubtitles", new Params(params)), writer);
        // Whitespace between tags is stripped before comparing, so only element order and content
        // matter, not the Persister's indentation.
        assertEquals("<methodCall><methodName>SearchSubtitles</methodName><params>"
                + "<param><value><string>TOKEN</string></value></param>"
                + "<param><value><array><data><value><struct>"
                + "<member><name>sublanguageid</name><value><string>en</string></value></member>"
                + "<member><name>moviebytesize</name><value><double>734003200</double></value></member>"
                + "</struct></value></data></array></value></param></params></methodCall>",
                writer.toString().replaceAll(">\\s+<", "><"));
    }

    /** Search answers map struct members to subtitles; no "data" member is an error; a fault does not parse. */
    @Test
    public void searchAnswersAreReadAndBadOnesFail() throws Exception {
        // One struct inside the data array carries the four fields the callback maps onto a
        // Subtitle.
        String answer = "<?xml version=\"1.0\"?><methodResponse><params><param><value><struct>"
                + "<member><name>status</name><value><string>200 OK</string></value></member>"
                + "<member><name>data</name><value><array><data><value><struct>"
                + "<member><name>ISO639</name><value><string>fr</string></value></member>"
                + "<member><name>LanguageName</name><value><string>French</string></value></member>"
                + "<member><name>SubFileName</name><value><string>a.srt</string></value></member>"
                + "<member><name>IDSubtitleFile</name><value><string>42</string></value></member>"
                + "</struct></value></data></array></value></member>"
                + "</struct></value></param></params></methodResponse>";
        List<Subtitle> found = new ArrayList<>();
        int[] errors = {0};
        // found and errors collect what the callback reports; errors is a one-element array so the
        // anonymous class can change it.
        MaxVideoSearchSubtitleCallback callback = new MaxVideoSearchSubtitleCallback(new MaxVideoSearchSubtitleCallback.OnSearchSubtitle() {
            @Override
            public void onSubtitlesFound(List<Subtitle> subtitles) {
                found.addAll(subtitles);
            }

            @Override
            public void onError() {
                errors[0]++;
            }
        });
        // The call argument is null, and the parsed answer is wrapped as a successful retrofit
        // Response.
        callback.onResponse(null, Response.success(new Persister().read(MaxVideoMethodResponse.class, answer)));
        assertEquals(1, found.size());
        // As asserted, ISO639 lands in languageName, LanguageName in the release name, SubFileName
        // in the file format and IDSubtitleFile in subtitleId.
        assertEquals("fr", found.get(0).languageName);
        assertEquals("French", found.get(0).getReleaseName());
        assertEquals("a.srt", found.get(0).getFileFormat());
        assertEquals("42", found.get(0).subtitleId);
        // A subtitle just found by a search is not marked as downloaded.
        assertFalse(found.get(0).isDownloaded());

        String noData = "<methodResponse><params><param><value><struct>"
                + "<member><name>status</name><value><string>401 Unauthorized</string></value></member>"
                + "</struct></value></param></params></methodResponse>";
        // An answer holding only a status member reaches onError exactly once and adds no
        // subtitles.
        callback.onResponse(null, Response.success(new Persister().read(MaxVideoMethodResponse.class, noData)));
        assertEquals(1, errors[0]);

        try {
            new Persister().read(MaxVideoMethodResponse.class, "<methodResponse><fault><value><struct>"
                    + "</struct></value></fault></methodResponse>");
            fail("a fault must not parse");
        } catch (Exception expected) {
            // the client reports it through onFailure
        }
    }

    /** A download is base64 of gzip: it is saved decoded; anything else throws and saves nothing. */
    @Test
    public void downloadedDataIsDecodedOrRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Builds the encoded form in memory: the SRT text is gzipped, then base64-encoded.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(zipped)) {
            zip.write("1\n00:00:01,000 --> 00:00:02,000\nHi\n".getBytes(StandardCharsets.UTF_8));
        }
        MaxVideoSubtitleDeviceSaver saver = new MaxVideoSubtitleDeviceSaver(context);
        // The saver decodes the text and writes it under the given name in the app's files folder.
        saver.saveDecodedSubtitle(Base64.encodeToString(zipped.toByteArray(), Base64.DEFAULT), "a[m].srt");
        assertEquals("1\n00:00:01,000 --> 00:00:02,000\nHi\n",
                new String(Files.readAllBytes(new File(context.getFilesDir(), "a[m].srt").toPath()), StandardCharsets.UTF_8));

        try {
            // Base64 of plain text is not gzip data, so decompressing it throws an IOException,
            // and no b[m].srt file is left behind.
            saver.saveDecodedSubtitle(Base64.encodeToString("plain".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT), "b[m].srt");
            fail("plain data must not decode");
        } catch (IOException expected) {
            assertFalse(new File(context.getFilesDir(), "b[m].srt").exists());
        }
    }
}
