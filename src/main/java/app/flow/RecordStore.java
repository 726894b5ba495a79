/*
 * Saves and loads one numbered record file in local storage. It writes, and later reads back in
 * the same order, the game state, achievements, upgrade levels, stage flow, player name, stage,
 * pause flag and four flag sections. load reads the later sections only when the difficulty taken
 * from the record is high enough, while save always writes all of them.
 */
package app.flow;

import app.game2.Achievement;
import app.game2.GameState;
import app.game2.UpgradeData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Manages save records for the game.
 * Contains the following interfaces:
 * {@link RecordReader} and {@link RecordWriter}.
 */
public class RecordStore
{

    public interface RecordReader {}

    public interface RecordWriter {}

    /**
     * Reads the record with this number; if the file is missing, all current state stays as it
     * was.
     */
    public static void load(int index, RecordReader reader)
    {
        String name = "sg_game_ld2014_" + index;
        FileHandle file = Gdx.files.local(name);
        
        if(!file.exists())
        {
            file = new FileHandle(new File(Gdx.files.getLocalStoragePath(), name));
            return;
        }
        
        DataInputStream data = new DataInputStream(file.read());
        
        try
        {
            GameState.readState(data);
            Achievement.loadStates(data);
            UpgradeData.loadLevels(data);
            // The read order must match save exactly, because the stream has no field tags and a
            // section read with the wrong length shifts every later value.
            StageFlow.readState(data);
            // The difficulty comes from the state that readState just loaded, so the record itself
            // decides how many of the later sections are read.
            if(GameState.getDifficulty() >= 1)
            {
                FlagStore.readFlagsA(data);
            }
            if(GameState.getDifficulty() >= 2)
            {
                GameState.setPlayerName(data.readUTF());
                GameState.readExtras(data);
                Achievement.loadProgress(data);
                FlagStore.readFlagsB(data);
                GameState.setStage(data.readByte());
                GameState.setPaused(data.readBoolean());
                FlagStore.readFlagsC(data);
                FlagStore.readFlagsD(data);
            }
        }
        catch(IOException ex)
        {
            // Any IOException, including reaching the end of the file early, stops reading, and
            // sections already read stay applied.
            ex.printStackTrace();
            System.out.println("read record: " + index + " error ! ");
        }
        finally
        {
            // Closes the input in every case and ignores errors from closing.
            StreamUtils.closeQuietly(data);
        }
    }

    public static void save(int index, RecordWriter writer)
    {
        // write(false) replaces any existing file instead of appending to it.
        DataOutputStream data = new DataOutputStream(Gdx.files.local("sg_game_ld2014_" + index).write(false));

        try
        {
            GameState.writeState(data);
            Achievement.saveStates(data);
            UpgradeData.saveLevels(data);
            StageFlow.writeState(data);
            FlagStore.writeFlagsA(data);
            data.writeUTF(GameState.getPlayerName());
            GameState.writeExtras(data);
            Achievement.saveProgress(data);
            FlagStore.writeFlagsB(data);
            data.writeByte(GameState.getStage());
            data.writeBoolean(GameState.isPaused());
            FlagStore.writeFlagsC(data);
            FlagStore.writeFlagsD(data);
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
            System.out.println("write record: " + index + " error !");
        }
        finally
        {
            StreamUtils.closeQuietly(data);
        }
    }
}
