/*
 * Builds random strings of letters and digits, and time-based ids that begin with the local time
 * as a 14-digit yyyyMMddHHmmss stamp followed by random characters.
 */
package com.ixderia.analytics.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class RandomUtils
{
    public static String getCharAndNumr(int length)
    {
        String valRtn = "";
        try
        {
            Random random = new Random();
            for (int i = 0; i < length; i++)
            {
                // 26char + numbers
                String type = "num";
                // Each position is a letter or a digit with even odds, so about half the result is
                // letters.
                if (random.nextInt(2) % 2 == 0)
                {
                    type = "char";
                }

                if ("char".equalsIgnoreCase(type))
                {
                    // upper case or lower case
                    int choice = random.nextInt(2) % 2 == 0 ? 'A' : 'a';
                    // Base 'A' or 'a' plus 0 to 25 gives one letter of that case.
                    valRtn += (char) (choice + random.nextInt(26));
                }
                else if ("num".equalsIgnoreCase(type))
                {
                    // random nums : 0~9
                    valRtn += String.valueOf(random.nextInt(10));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return valRtn;
    }

    public static String getNumr(int length)
    {
        StringBuilder sb  = new StringBuilder();
        try
        {
            Random random = new Random();
            for (int i = 0; i < length; i++)
            {
                // 0~9
                sb.append(String.valueOf(random.nextInt(10)));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String createOrderId(int desLength)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = sdf.format(new Date());

        // Half the stamp's length, 7, is subtracted, so the random part is 7 longer than needed
        // and the cut below trims it: desLength 20 gives 13 random chars, 27 in all, kept to 20,
        // which leaves 6 random chars.
        int randomLength = desLength - (str.length() / 2);
        String randomStr = getCharAndNumr(randomLength);

        str += randomStr;
        return str.substring(0, desLength);
    }

    public static String createNumId(int desLength)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = sdf.format(new Date());

        // pad the timestamp with random digits up to desLength
        int randomLength = desLength - str.length();
        String randomStr = "";
        // For desLength 14 or less nothing is added, and the full 14-digit stamp comes back even
        // when that is longer than asked.
        if (randomLength > 0)
        {
            randomStr = getNumr(randomLength);
            str += randomStr;
        }
        return str;
    }

}
