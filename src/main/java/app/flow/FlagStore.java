/*
 * Keeps 146 flags in four static arrays that share one index space, writes and reads each array as
 * a run of booleans for the save record, and turns a hex code into a flag index. parseIndex has
 * decrypt unpack the code through hexToBytes and hexPairToByte into one DES block. decrypt then
 * decrypts it with the key that setKey writes, and parseIndex maps the decimal plaintext onto an
 * index.
 */
package app.flow;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stores flags in four sections (A to D) which are saved and
 * loaded with the record. Also decodes DES-encrypted codes
 * into flag indices.
 */
public class FlagStore
{

    /**
     * Sections A to D cover combined indices 0-19, 20-35, 36-45 and 46-145. Changing any length
     * shifts every later section and changes the record layout.
     */
    public static boolean[] flagsA = new boolean[20];
    public static boolean[] flagsB = new boolean[16];
    public static boolean[] flagsC = new boolean[10];
    public static boolean[] flagsD = new boolean[100];
    
    /**
     * Eight-byte initialization vector used for the CBC decryption.
     */
    public static byte[] iv = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 };
    /**
     * Key buffer that setKey overwrites on every decrypt call.
     */
    public static byte[] key = new byte[8];
    
    /**
     * Returns -1 whenever decoding or parsing throws, because the catch below takes every
     * exception.
     */
    public static int parseIndex(String code)
    {
        int result = -1;

        try
        {
            // Upper-casing lets lowercase hex letters through, and a code shorter than 16
            // characters throws inside hexToBytes.
            String st = decrypt(code.toUpperCase());
            // One padded block holds at most seven plaintext bytes, so the number has at most
            // seven digits. After a failed decrypt the placeholder string is not numeric, so
            // parseInt throws.
            result = Integer.parseInt(st);

            // Example: 4000000 / 50000 = 80, minus 35 gives 45; 4949999 gives 63.
            if (result >= 4000000 && result < 4950000)
                return (result / 50000) - 35;
            if (result >= 5000000 && result < 5950000)
            {
                if (result >= 2000000 && result < 2100000)
                    return 38;
                if (result >= 2100000 && result < 3000000)
                    return 39;
                if (result >= 3000000 && result < 3100000)
                    return 40;
                if (result >= 3100000 && result < 3200000)
                    return 41;
                if (result >= 1000000 && result < 2000000)
                {
                    int offset = result / 10000;
                    
                    if (offset >= flagsA.length)
                        offset = flagsA.length + (result - 10000 * flagsA.length) / 50000;
                    
                    if (result < 0 || offset >= flagsA.length + flagsB.length + flagsC.length + flagsD.length)
                        return -1;
                    
                    if (result == 0)
                        return offset;
                    if (st.startsWith("0"))
                        return -1;
                    return offset;
                }
                // Example: 5000000 / 500000 = 10, plus 34 gives 44; 5949999 gives 45.
                return (result / 500000) + 34;
            }
            // Every other parsed value uses the first formula; for example 3000000 gives 60 - 35 =
            // 25.
            return (result / 50000) - 35;
        }
        catch (Exception e)
        {
            return -1;
        }
    }
    
    public static String decrypt(String s)
    {
        IvParameterSpec iv = new IvParameterSpec(FlagStore.iv);
        // Stays a one-byte placeholder when a listed crypto exception is caught and printed.
        // Exceptions from hexToBytes are not caught here and reach the caller.
        byte[] retstr = new byte[1];
        setKey("raiden");
        SecretKeySpec skeySpec = new SecretKeySpec(key, "DES");
        
        try
        {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            retstr = cipher.doFinal(hexToBytes(s));
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
        catch (InvalidAlgorithmParameterException e)
        {
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e)
        {
            e.printStackTrace();
        }
        catch (BadPaddingException e)
        {
            e.printStackTrace();
        }

        return new String(retstr);
    }

    /**
     * Uses only the first 16 characters, two per byte, and ignores any extra characters.
     */
    public static byte[] hexToBytes(String hex)
    {
        byte[] result = new byte[8];

        byte[] buf = hex.getBytes();

        for (int i = 0; i < 8; ++i)
            result[i] = hexPairToByte(buf[2 * i], buf[2 * i + 1]);

        return result;
    }

    public static void readFlagsD(DataInputStream stream) throws IOException
    {
        for (int i = 0; i < flagsD.length; ++i)
            FlagStore.flagsD[i] = stream.readBoolean();
    }

    /**
     * Copies the low eight bits of each character, truncates anything past eight characters and
     * zero-fills the rest.
     */
    public static void setKey(String key)
    {
        for (int i = 0; i < FlagStore.key.length; ++i)
        {
            if (i < key.length())
                FlagStore.key[i] = (byte) key.charAt(i);
            else
                FlagStore.key[i] = 0;
        }
    }

    public static void readFlagsC(DataInputStream stream) throws IOException
    {
        for (int i = 0; i < flagsC.length; ++i)
            FlagStore.flagsC[i] = stream.readBoolean();
    }

    public static void writeFlagsC(DataOutputStream stream) throws IOException
    {
        for (int i = 0; i < flagsC.length; ++i)
            stream.writeBoolean(flagsC[i]);
    }

    public static void writeFlagsD(DataOutputStream stream) throws IOException
    {
        for (int i = 0; i < flagsD.length; ++i)
            stream.writeBoolean(flagsD[i]);
    }

    /**
     * Checks sections from the top down: 40 is at least 36, so it reads flagsC[4], and 50 reads
     * flagsD[4]. Indices below 0 or above 145 throw.
     */
    public static boolean getFlag(int index)
    {
        if (index >= flagsA.length + flagsB.length + flagsC.length)
            return flagsD[index - flagsA.length - flagsB.length - flagsC.length];
        if (index >= flagsA.length + flagsB.length)
            return flagsC[index - flagsA.length - flagsB.length];
        if (index < flagsA.length)
            return flagsA[index];
        return flagsB[index - flagsA.length];
    }

    public static void readFlagsB(DataInputStream stream) throws IOException
    {
        for (int i = 0; i < flagsB.length; ++i)
            flagsB[i] = stream.readBoolean();
    }

    /**
     * Uses the same mapping as getFlag; this method only ever sets a flag to true.
     */
    public static void setFlag(int index)
    {
        if (index >= flagsA.length + flagsB.length + flagsC.length)
            flagsD[index - flagsA.length - flagsB.length - flagsC.length] = true;
        else if (index >= flagsA.length + flagsB.length)
            flagsC[index - flagsA.length - flagsB.length] = true;
        else if (index < flagsA.length)
            flagsA[index] = true;
        else
            flagsB[index - flagsA.length] = true;
    }

    public static void readFlagsA(DataInputStream stream) throws IOException
    {
        for (int i = 0; i < flagsA.length; ++i)
            FlagStore.flagsA[i] = stream.readBoolean();
    }

    /**
     * Decodes each character as one hex digit, shifts the first into the high nibble and XORs in
     * the second. Example: 'A' and '3' give 160, stored as -96, and XOR 3 then gives -93, which is
     * 0xA3. A non-hex character throws.
     */
    public static byte hexPairToByte(byte b1, byte b2)
    {
        byte result = 0;
        byte[] buf1 = new byte[] { b1 };
        byte[] buf2 = new byte[] { b2 };
       
        String hex1 = "0x" + (new String(buf1));
        String hex2 = "0x" + (new String(buf2));
        
        result = (byte)(Byte.decode(hex1).byteValue() << 4);
        result ^= Byte.decode(hex2).byteValue();
        
        return result;
    }

    public static void writeFlagsB(DataOutputStream stream) throws IOException
    {
        for (int i = 0; i < flagsB.length; ++i)
            stream.writeBoolean(flagsB[i]);
    }

    /**
     * Each writer emits one byte per flag in index order, and the matching reader consumes them in
     * that same order.
     */
    public static void writeFlagsA(DataOutputStream stream) throws IOException
    {
        for (int i = 0; i < flagsA.length; ++i)
            stream.writeBoolean(flagsA[i]);
    }
}
