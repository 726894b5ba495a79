/*
 * Draws a number or a string by mapping each character to a fixed-width slice of one atlas region.
 * loadGlyphs cuts the region into equal slices: ten for '0' to '9', then one per extra character.
 * draw lays the glyphs out along the actor's rotation, shifted by the alignment. setValue keeps
 * text matching value in integer mode, and setText switches to string mode.
 */
package ui.widget;

import app.flow.FileUtil;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;

/** Displays bitmap numbers */
public class DigitLabel extends Actor {
   /** alignment index: alignment / 3 picks the horizontal offset, alignment % 3 the vertical one */
   public int alignment;
   /** width of the character glyph */
   public int glyphWidth;
   /** height of the character glyph */
   public int glyphHeight;
   /** pixel intervals between characters */
   public int spacing;
	/** glyph regions keyed by character */
   public HashMap glyphs;
   /** displayed integer value in integer mode */
   public int value;
   /** string to display */
   public String text;
   /** text display mode: 0: Integer value,  1: String */
   public int textMode;
   
	public DigitLabel(AtlasRegion label, int value, int margin) {
		this(label, value, null, margin, 0);
	}
	public DigitLabel(AtlasRegion label, int value, int margin, byte alignment) {
		this(label, value, null, margin, alignment);
	}
	
	public DigitLabel(AtlasRegion label, int value, String extraChars, int margin, int alignment) {
      // Starting with "0" matters because value defaults to 0: setValue(0) in integer mode changes
      // nothing, so without this the text would not show 0.
      this.text = "0";
      this.glyphs = new HashMap();
      
      this.textMode = 0;
		loadGlyphs(label, extraChars);

      this.spacing = margin;
      
      this.alignment = alignment;
		setValue(value);
   }
	
	public DigitLabel(AtlasRegion label, String text, String extraChars, int margin, int alignment) {
      this.text = "0";
      this.glyphs = new HashMap();
      
      this.textMode = 1;
		loadGlyphs(label, extraChars);

      this.spacing = margin;
      
      this.alignment = alignment;
      setText(text);
   }
	public void setAlignment(int a) {
		this.alignment = a;
	}
	
   public void setValue(int value) {
   	// The textMode check makes a switch back from string mode refresh the text even when the value
   	// is unchanged.
   	if(this.value != value || textMode != 0) {
   		this.textMode = 0;
   		this.value = value;
	   	this.text = Integer.toString(value);
   	}
   }
   
   public void setText(String text) {
   	textMode = 1;
   	this.text = text;
   }
   
   /** Splits the region into ten digit glyphs followed by one glyph per extra character. */
   public void loadGlyphs(AtlasRegion label, String extraChars) {
   	// With extraChars ":-", num is 12. A 240-pixel-wide region then gives glyphWidth 20, and
   	// integer division drops any remainder.
   	int num = (extraChars == null) ? 10 : (extraChars.length() + 10);
   	
      glyphWidth = label.getRegionWidth() / num;
      glyphHeight = label.getRegionHeight();
      setHeight(glyphHeight);
      
      glyphs.clear();
      char i = '0';
      
      for(int j = 0; j < num; j++) {
      	AtlasRegion character = FileUtil.subRegion(label, j * glyphWidth, 0, glyphWidth, glyphHeight);
      	if(j < 10) {
      		// The char is boxed to a Character key, which matches the charAt lookup in draw.
      		glyphs.put(i, character);
      		i++;
      	} else {
      		glyphs.put(extraChars.charAt(j - 10), character);
      	}
      }   	
   }
   @Override
   public void draw(SpriteBatch batch, float parentAlpha) {
      if (text == null) return;
      
      int length = text.length();
      float width = glyphWidth;
      float spacing = this.spacing;
      // Total run length: for 3 characters, width 20 and spacing 2, this is 3 * 22 - 2 = 64.
      float advance = length * ((int)Math.floor(width + spacing)) - spacing;
      // For alignment 4 at scale 1 with glyphHeight 30, x_off = -(1 * 64 / 2) = -32 and y_off =
      // -(1 * 30 / 2) = -15. The vertical part uses integer division.
      float x_off = - ((alignment / 3 ) * advance * getScaleX() / 2 );
      float y_off = - ((alignment % 3) * glyphHeight / 2);
      
      float scaleX = getScaleX();
      float scaleY = getScaleY();
      float rotation = getRotation();
      float cos = MathUtils.cosDeg(rotation);
      float sin = MathUtils.sinDeg(rotation);
      
      for(int i = 0; i < text.length(); i++) {

         
      	// A character with no glyph is skipped, but its slot still counts, so it leaves a gap.
      	AtlasRegion f = (AtlasRegion)glyphs.get(text.charAt(i));
         if(f != null) {
            // Each glyph steps by glyphWidth plus spacing, times scaleX. The step is rotated by
            // cos and sin so the text follows the actor's angle, while y_off is added unrotated.
            float currentX = x_off + i * getScaleX() * (glyphWidth + spacing);
            float x = getX() + currentX * cos;
            float y = getY() + currentX * sin;
            

            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            // The origin (0, -y_off) relative to the drawn corner puts the rotation pivot at the
            // actor's own y.
            batch.draw(f, x, y + y_off, 0, -y_off, glyphWidth, glyphHeight, scaleX, scaleY, rotation);
         }
      }
   }

   @Override
   public float getHeight() {
   	return glyphHeight;
   }
   
   @Override
   public float getWidth() {
   	// Unscaled width; for "123" with glyphWidth 20 and spacing 2, it is 64.
   	return text.length() * ((glyphWidth + spacing) ) - spacing;
   }

}
