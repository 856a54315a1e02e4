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
        String[] a = line.split("\\s+");
        Intent intent = new Intent();
        for (int i = 0; i < a.length; i++) {
            switch (a[i]) {
                case "-a": intent.setAction(a[++i]); break;
                case "-d": intent.setData(Uri.parse(a[++i])); break;
                case "-c": intent.addCategory(a[++i]); break;
                case "-n": intent.setComponent(ComponentName.unflattenFromString(a[++i])); break;
                case "--es": intent.putExtra(a[++i], a[++i]); break;
                case "--ei": intent.putExtra(a[++i], Integer.parseInt(a[++i])); break;
                case "--el": intent.putExtra(a[++i], Long.parseLong(a[++i])); break;
                case "--ez": intent.putExtra(a[++i], Boolean.parseBoolean(a[++i])); break;
                default:
                    if (a[i].contains("://")) {
                        intent.setData(Uri.parse(a[i]));
                    } else {
                        throw new IllegalArgumentException("unknown argument " + a[i]);
                    }
            }
        }
        if (intent.getAction() == null && intent.getComponent() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        return intent;
    }
}
