/*
 * Rewrites the AAR named by the first argument using Jetifier's default mapping config. The
 * converted archive is written beside the input with a ".jetified" suffix, and then replaces the
 * original file.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/** Rewrites an AAR built on the old support library to androidx, in place. */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File aar = new File(args[0]);
        File out = new File(aar.getPath() + ".jetified");
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
        // REPLACE_EXISTING lets the converted copy overwrite the input, which still exists at this
        // point; without it the move would fail.
        Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
