package max.videoplayer.videoplayer.LockLib1;

/**
 * PIN-locked activity base; the same as {@link MaxVideoPinCompatActivity}, whose listener it
 * shares.
 */
public class MaxVideoPinActivity extends MaxVideoPinCompatActivity {
}
