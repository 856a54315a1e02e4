package com.nhncorp.lineq;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import java.time.Duration;

/**
 * The README's start command: runs the app from the manifest's launcher (or from the Intent given in the
 * system property "start", in the activity manager's words: -a ACTION -d URI -n PKG/.Class --es|--ei|--el|--ez KEY VALUE),
 * follows each screen the app opens, and prints what each one shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        String args = System.getProperty("start", "").trim();
        Activity screen = launch(args.isEmpty() ? launcherIntent() : parse(args));
        for (int i = 0; i < 10 && screen != null; i++) {
            settle(Duration.ofSeconds(1));
            System.out.println("== " + screen.getClass().getName());
            System.out.print(screenText(screen));
            Intent next = nextStarted(Duration.ofSeconds(3));
            screen = next == null ? null : launch(next);
        }
    }

    private static Intent parse(String line) {
        String[] words = line.split("\\s+");
        Intent intent = new Intent();
        for (int i = 0; i < words.length; i++) {
            switch (words[i]) {
                case "-a": intent.setAction(words[++i]); break;
                case "-d": intent.setData(Uri.parse(words[++i])); break;
                case "-c": intent.addCategory(words[++i]); break;
                case "-n": intent.setComponent(ComponentName.unflattenFromString(words[++i])); break;
                case "--es": intent.putExtra(words[++i], words[++i]); break;
                case "--ei": intent.putExtra(words[++i], Integer.parseInt(words[++i])); break;
                case "--el": intent.putExtra(words[++i], Long.parseLong(words[++i])); break;
                case "--ez": intent.putExtra(words[++i], Boolean.parseBoolean(words[++i])); break;
                default:
                    if (words[i].contains("://")) {
                        intent.setData(Uri.parse(words[i]));
                    } else {
                        throw new IllegalArgumentException("unknown argument " + words[i]);
                    }
            }
        }
        if (intent.getAction() == null && intent.getComponent() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        return intent;
    }
}
