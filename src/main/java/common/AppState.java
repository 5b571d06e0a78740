package common;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

/**
 * Editor state shared between screens. Another screen leaves a sticker or a text pending here, and
 * the editor adds it on its next resume.
 */
public class AppState {
    /**
     * Static fields live only as long as the process; they are lost if the system kills it between
     * screens.
     */
    public static boolean editorClosed;
    public static boolean stickerPending;
    public static boolean textPending;
    /**
     * Set once the editor holds something worth saving; the save action refuses while it is false.
     */
    public static boolean hasEdits;
    public static Sticker pendingSticker;
    /**
     * The text sticker the font and colour actions apply to.
     */
    public static TextSticker currentTextSticker;
}
