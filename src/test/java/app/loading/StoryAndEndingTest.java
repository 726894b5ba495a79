/*
 * Follows the story from the menu's start button to the new-plane screen, and the ending reached
 * from stage 12's mission screen to plane select. Story pages are Groups whose Labels are filtered
 * by font colour, white on page one and black on page two, and whose ParticleGroup children carry
 * the particle show. The ending's timeout is tested by adding to its elapsed field rather than
 * running the full show.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.game.GameApp;
import app.game2.GameState;
import app.game2.StrRes;
import ui.particle.ParticleGroup;

/** The story before the first game and the ending after stage 12 of the first round. */
public class StoryAndEndingTest extends MenuTest {

	@Test
	public void storyTypesPageOneThenShowsPageTwoThenTheNewPlaneScreen() {
		mainMenu();
		// The cancel button closes the sign-in panel that a fresh menu opens, freeing the start
		// button.
		tapOn(MainMenu.buttonAtlas.findRegion("cancel"));
		seconds(1);
		tapOn(MainMenu.buttonAtlas.findRegion("start_game"));
		StoryScreen story = next(StoryScreen.class);
		assertTrue(particles(story.firstPage));

		// The first page's lines are typed a character at a time.
		seconds(0.5f);
		// Typed text is spread over several labels and joined without line breaks, so it is
		// compared with the text stripped of them.
		String typed = String.join("", lines(story.firstPage, Color.WHITE));
		assertTrue(typed.length() > 0 && StrRes.cg1.get().replace("\n", "").startsWith(typed)
				&& typed.length() < StrRes.cg1.get().length() - 2);
		seconds(8);
		// Once typing is done, each line of cg1 is its own non-empty white label.
		assertEquals(Arrays.asList(StrRes.cg1.get().split("\n")), lines(story.firstPage, Color.WHITE));
		assertFalse(story.secondPage.isVisible());

		// A tap fades the second page in, in black, over the first.
		tapOn(story.buttonAtlas.findRegion("skin"));
		seconds(1);
		assertTrue(story.secondPage.isVisible());
		assertEquals(1, story.secondPage.getColor().a, 0.01f);
		assertEquals(0, story.firstPage.getColor().a, 0.01f);
		assertTrue(particles(story.secondPage));
		assertEquals(Arrays.asList(StrRes.cg2.get().split("\n")), lines(story.secondPage, Color.BLACK));

		tapOn(story.buttonAtlas.findRegion("skin"));
		next(PlaneSelectScreen2.class);
	}

	/** The mission screen of stage 12 of the first round, whose home button ends the round. */
	CgScreen ending() {
		mainMenu();
		GameState.stageCleared[6] = GameState.stageCleared[7] = true;
		GameState.animFrame = 13;
		GameState.currentStage = 12;
		game().showScreen(GameApp.createMissionScreen());
		seconds(1);
		// Region 029 is the mission screen's home button, which opens the ending.
		tapOn(MainMenu.mainAtlas.findRegion("029"));
		return next(CgScreen.class);
	}

	@Test
	public void endingPlaysItsParticleShowAndSkipGoesToPlaneSelect() {
		CgScreen ending = ending();
		seconds(2);
		ParticleGroup show = (ParticleGroup) ((Group) the(ending.buttonAtlas.findRegion("skin")).getParent()).getChildren().get(0);
		// The particle show is the first child of the skip button's parent and sits at (240, 424).
		assertEquals(240, show.getX(), 0.1f);
		assertEquals(424, show.getY(), 0.1f);
		tapOn(ending.buttonAtlas.findRegion("skin"));
		next(PlaneSelectScreen.class);
	}

	@Test
	public void endingGoesToPlaneSelectOnceWhenItsTimeIsUp() {
		CgScreen ending = ending();
		seconds(1);
		assertSame(ending, game().getScreen());
		// 24.5 s later (the show is long for a headless run).
		ending.elapsed += 24.4f;
		seconds(0.1f);
		// Passing the mark does not switch screens within that step. next then waits for plane
		// select.
		assertSame(ending, game().getScreen());
		PlaneSelectScreen planeSelect = next(PlaneSelectScreen.class);
		frames(30);
		assertSame(planeSelect, game().getScreen());
		// With nextScreen still null after 30 more frames, no second switch was requested.
		assertSame(null, game().nextScreen);
	}

	/**
	 * Reports whether the page has a ParticleGroup among its direct children.
	 */
	static boolean particles(Group page) {
		for (Actor actor : page.getChildren())
			if (actor instanceof ParticleGroup)
				return true;
		return false;
	}

	/**
	 * Empty labels are skipped, so slots not yet typed are not counted as lines. Colours are
	 * matched with Color.equals on the label style.
	 */
	static List<String> lines(Group page, Color color) {
		List<String> lines = new ArrayList<String>();
		for (Actor actor : page.getChildren())
			if (actor instanceof Label && ((Label) actor).getStyle().fontColor.equals(color)
					&& ((Label) actor).getText().length() > 0)
				lines.add(((Label) actor).getText().toString());
		return lines;
	}
}
