/*
 * Uploads a text file over TCP to a fixed host and port. postReport writes a header of type,
 * username, jqh and a "ZD" marker, then every line of the file, then "OK", each as a writeUTF
 * string, and returns false if any I/O step throws.
 */
package com.bravedex;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Content
{
    public static boolean postReport(File inFile, String username, String jqh,String type)
    {
        DataOutputStream dataOutputStream=null;
        BufferedReader bufferedReader=null;
        boolean success=true;
        Socket socket= new Socket();
        InetSocketAddress socketAddress = new InetSocketAddress("reports.example",6303);
        try {
            // Waits at most 60 seconds to connect; a timeout is an IOException and makes the
            // result false.
            socket.connect(socketAddress,60000);
            bufferedReader= new BufferedReader(new InputStreamReader(new FileInputStream(inFile)));
            dataOutputStream= new DataOutputStream(socket.getOutputStream());
            dataOutputStream.writeUTF(type);
            dataOutputStream.writeUTF(username);
            dataOutputStream.writeUTF(jqh);
            dataOutputStream.writeUTF("ZD");
            while (true) {
                String line;
                if((line=bufferedReader.readLine())!=null)
                {
                    // writeUTF puts a two-byte length before each line, so a line whose encoding
                    // exceeds 65535 bytes throws and fails the upload; readLine has already
                    // dropped the line terminators.
                    dataOutputStream.writeUTF(line);
                    dataOutputStream.flush();
                }
                else
                {
                    break;
                }
            }
            dataOutputStream.writeUTF("OK");
            dataOutputStream.flush();
        } catch (FileNotFoundException e) {
            success=false;
            e.printStackTrace();
        } catch (IOException e) {
            success=false;
            e.printStackTrace();
        } finally {
            try {
                if(bufferedReader != null)
                    bufferedReader.close();
                // Closing the data stream also closes the socket's output stream and with it the
                // socket.
                if(dataOutputStream != null)
                    dataOutputStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
