/*
 * Builds an Android view animation from an XML animation resource. loadAnimation opens the
 * resource parser and passes it to a recursive walker. The walker creates an AnimationSet,
 * AlphaAnimation, ScaleAnimation, RotateAnimation or TranslateAnimation for each matching tag, or
 * reflectively builds a class named by the tag. Each child animation is added to its enclosing
 * set. Parse and IO errors are rethrown as Resources.NotFoundException, and the parser is closed
 * on every path.
 */
package cn.symevia.android.talkmed.old.widget.SweetAlert;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.IOException;
import java.lang.reflect.Constructor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OptAnimationLoader {

    private static Animation createAnimationFromXml(Context c, XmlPullParser parser) throws XmlPullParserException, IOException {
        // The AttributeSet is a live view over the parser, so each animation built below reads the
        // attributes of whichever tag the parser is on at that moment.
        return createAnimationFromXml(c, parser, null, Xml.asAttributeSet(parser));
    }

    private static Animation createAnimationFromXml(Context c, XmlPullParser parser, AnimationSet parent, AttributeSet attrs) throws XmlPullParserException, IOException {
        Animation anim = null;
        int type;
        int depth = parser.getDepth();
        // Stops at the end tag of the element that was open on entry, because nested end tags sit
        // deeper. At the top level the depth is 0, so the loop runs to END_DOCUMENT. Inside a set
        // at depth 1, it stops at that set's closing tag.
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("set")) {
                anim = new AnimationSet(c, attrs);
                // The recursive call consumes every child up to the set's end tag, so this loop
                // resumes after it and anim still refers to the set.
                createAnimationFromXml(c, parser, (AnimationSet) anim, attrs);
            } else if (name.equals("alpha")) {
                anim = new AlphaAnimation(c, attrs);
            } else if (name.equals("scale")) {
                anim = new ScaleAnimation(c, attrs);
            } else if (name.equals("rotate")) {
                anim = new RotateAnimation(c, attrs);
            } else if (name.equals("translate")) {
                anim = new TranslateAnimation(c, attrs);
            } else {
                try {
                    // Any other tag name is treated as a fully qualified class with a (Context,
                    // AttributeSet) constructor. If lookup or construction fails, the stack trace
                    // is printed and anim keeps its previous value.
                    Class c2 = Class.forName(name);
                    Constructor constructor = c2.getConstructor(Context.class, AttributeSet.class);
                    anim = (Animation) constructor.newInstance(c, attrs);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (parent != null) {
                parent.addAnimation(anim);
            }
        }
        // Returns the last animation created at this level, which for a single-root resource is
        // the root.
        return anim;

    }

    public static Animation loadAnimation(Context context, int id) throws Resources.NotFoundException {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getAnimation(id);
            return createAnimationFromXml(context, parser);
        } catch (XmlPullParserException ex) {
            // Both exception branches produce the same message with the id in hex and keep the
            // original exception as the cause.
            Resources.NotFoundException rnf = new Resources.NotFoundException("Can't load animation resource ID #0x" + Integer.toHexString(id));
            rnf.initCause(ex);
            throw rnf;
        } catch (IOException ex) {
            Resources.NotFoundException rnf = new Resources.NotFoundException("Can't load animation resource ID #0x" + Integer.toHexString(id));
            rnf.initCause(ex);
            throw rnf;
        } finally {
            // Runs on success as well as on failure.
            if (parser != null) {
                parser.close();
            }
        }
    }
}
