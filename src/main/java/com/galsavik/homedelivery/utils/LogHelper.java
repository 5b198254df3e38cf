/*
 * Builds log reports from the log database and shares them by email. generateLogsFileFromDB reads
 * service and exception log rows, formats each row into a text block and writes two fixed-name
 * files into a "documents" folder under the app's external files directory. sendFiles later
 * attaches whichever of those files exist. appendLog, sendLogReport and sendMultiLogReport instead
 * use directories returned by WebxCommon. Every share path turns files into content URIs through
 * FileProvider with authority package name + ".fileprovider", which throws
 * IllegalArgumentException for a file outside the provider's configured paths.
 */
package com.galsavik.homedelivery.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.core.content.FileProvider;

import com.galsavik.homedelivery.dbutils.LogDatabase;
import com.galsavik.homedelivery.model.LogModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class LogHelper {
    WebxCommon webxCommon = WebxCommon.getInstance();
    Context context;
    private static final int CREAT_FILE = 1;
    private boolean readPermission=false ,writePermission=false;

    public LogHelper(Context context) {
        this.context=context;
    }

    /**
     * Replaces the whole file content with the text's bytes in the platform default charset.
     */
    private void writeTextToFile(String text,File file)throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        fileOutputStream.write(text.getBytes());
        fileOutputStream.close();
    }

    public void append1(String logMessage,String fileName){
    }

    /**
     * For a new file, it creates the file and writes to it directly. For an existing file, it
     * writes the content through a stream opened on the file's FileProvider URI. Only IOException
     * is caught here, so an IllegalArgumentException from getUriForFile reaches the caller.
     */
    public void createDocument(String documentContent,String fileName){
        try{
            File folder = new File((context.getExternalFilesDir(null)), "documents");
            if (!folder.exists()) {
                // mkdir creates only this last folder level, under the directory
                // getExternalFilesDir returned.
                folder.mkdir();
            }
            File file = new File(folder,fileName);
            if(!file.exists()) {
                file.createNewFile();
                writeTextToFile(documentContent, file);
                Uri  fileUri = FileProvider.getUriForFile(this.context,
                        context.getPackageName() + ".fileprovider",
                        file);
                // The intent is prepared but not launched
                Intent mfileIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                mfileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                mfileIntent.setType("text/plain");
                mfileIntent.putExtra(Intent.EXTRA_TITLE, fileName);
                mfileIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, fileUri);
            }else{
                // When the resolver returns no stream, nothing is written and no error is raised.
                OutputStream outputStream = context.getContentResolver().openOutputStream(FileProvider.getUriForFile(this.context,
                        context.getPackageName() + ".fileprovider",
                        file));
                if (outputStream != null) {
                    outputStream.write(documentContent.getBytes());
                    outputStream.close();
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    public void generateLogsFileFromDB(){
        try {
            ArrayList<LogModel> serviceLogs=new ArrayList<>();
            ArrayList<LogModel> exceptionLogs=new ArrayList<>();
            // Both lists are read in full before the database is closed, so the formatting below
            // works only on in-memory rows.
            LogDatabase logDatabase=new LogDatabase(context,webxCommon.getLogDB(context).toString()).open();
            serviceLogs=logDatabase.getServiceLogsDetails();
            exceptionLogs=logDatabase.getExceptionLogsDetails();
            logDatabase.close();
            StringBuilder sysLogContent=new StringBuilder();
            // Each row becomes one block between two rules of asterisks: the API and timestamp on
            // one line, followed by the request and response data.
            for (LogModel syslogs: serviceLogs){
                sysLogContent.append("\n******************************************************************************************************\n");
                sysLogContent.append("\nAPI : "+syslogs.getServiceMethod());
                sysLogContent.append("| TIMESTAMP : "+syslogs.getMobileDateTime());
                sysLogContent.append("\nINPUT : "+syslogs.getRequestData());
                sysLogContent.append("\nOUTPUT : "+syslogs.getResponseData());
                sysLogContent.append("\n******************************************************************************************************");
            }
            // sendFiles and sendMultiLogReport look up this exact name, and the exception file
            // name below; renaming either one means changing all three places.
            String sysfilename="jhd_syslog.jpeg";
            // With no rows, an empty string is still written, so the file exists and sendFiles
            // will attach it.
            createDocument(sysLogContent.toString(),sysfilename);

            StringBuilder expLogContent=new StringBuilder();
            for (LogModel explogs : exceptionLogs) {
                expLogContent.append("\n******************************************************************************************************\n");
                expLogContent.append("\nAPI : "+explogs.getServiceMethod());
                expLogContent.append("| TIMESTAMP : "+explogs.getMobileDateTime());
                expLogContent.append("\nBIKER-ID : "+explogs.getBikerID());
                // The exception entries keep their stack trace in the request-data field.
                expLogContent.append("\nSTACK TRACE : "+explogs.getRequestData());
                expLogContent.append("\n******************************************************************************************************");
            }
            String expfilename="jhd_exp_log.jpeg";
            createDocument(expLogContent.toString(),expfilename);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Any existing file is deleted and recreated first, so despite the append-mode FileWriter, the
     * file ends up holding only this message and one line separator.
     */
    public void appendLog(String logMessage,String fileName) {
        String path=String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS));
        File mfilelocation = webxCommon.getApplicationDirectory(WebxCommon.SubDirectory.APP_SIGNATURE_DIRECTORY, context,true);
        String seperator = "/";
        File logFile = new File(mfilelocation.getAbsolutePath() + seperator +fileName  );
        try {
            if (logFile.exists()) {
                logFile.delete();
            }
            logFile.createNewFile();
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(logMessage);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches whichever of the two generated log files exist and opens a chooser to email them.
     * When neither exists, it does nothing at all.
     */
    public void sendFiles(){
        ArrayList<Uri> urlImages = new ArrayList<>();
        ArrayList<String> fileNames=new ArrayList<>();
        fileNames.add("jhd_syslog.jpeg");
        fileNames.add("jhd_exp_log.jpeg");
        for (String ImageFile:fileNames)
        {
            File newFile = new File(context.getExternalFilesDir(null)+"/documents/",ImageFile);
            if(newFile.exists()&& !newFile.isDirectory())
            {

                Uri urlImagePath= FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",newFile);
                urlImages.add(urlImagePath);
            }
        }
        if(!urlImages.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, urlImages);
            String[] TO = AppConfig.LOG_REPORTS_MAIL_TO;
            // On Android 12L and below, the URIs are also put in ClipData with read/write grant
            // flags, so the receiving app gets access to them. For example, with only the
            // exception log present, the ClipData holds a single item.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                ClipData data = ClipData.newRawUri("",urlImages.get(0));
                if (urlImages.size() > 1) {
                    data.addItem(new ClipData.Item(urlImages.get(1)));
                }
                intent.setClipData(data);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra(Intent.EXTRA_EMAIL, TO);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Android Logs : " + webxCommon.getDeviceId(context) + "CourierApp " + webxCommon.getPackageName(context));
            this.context.startActivity(Intent.createChooser(intent, "Send Files"));
        }
    }
    /**
     * Shares one named file from WebxCommon's APP_SIGNATURE_DIRECTORY. The URI is built whether or
     * not the file exists.
     */
    public void sendLogReport(String fileName) {
        File filelocation = webxCommon.getApplicationDirectory(WebxCommon.SubDirectory.APP_SIGNATURE_DIRECTORY, context, true);
        final Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filelocation.getAbsolutePath(), fileName));
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("*/*");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, AppConfig.LOG_REPORTS_MAIL_TO);
        emailIntent.putExtra(Intent.EXTRA_STREAM, path);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Logs : " + webxCommon.getDeviceId(context) + " CourierApp " + webxCommon.getPackageName(context));
        this.context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Looks for the two generated log names in the directory from getApplicationDirectory1, not in
     * the external "documents" folder that generateLogsFileFromDB writes to. When it finds neither
     * file, it shows an alert instead of opening the chooser.
     */
    public void sendMultiLogReport() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("*/*");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, AppConfig.LOG_REPORTS_MAIL_TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Logs : " + webxCommon.getDeviceId(context) + "CourierApp " + webxCommon.getPackageName(context));
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> fileNames=new ArrayList<>();
        fileNames.add("jhd_syslog.jpeg");
        fileNames.add("jhd_exp_log.jpeg");
        for (String ImageFile:fileNames) {
            File newFile = new File(webxCommon.getApplicationDirectory1(WebxCommon.SubDirectory.APP_SIGNATURE_DIRECTORY, this.context,true).getAbsolutePath(), ImageFile);
            if (newFile.exists() && !newFile.isDirectory()) {
                Uri urlImagePath = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", newFile);
                uris.add(urlImagePath);
            }
        }
        if (uris.size() > 0) {
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            this.context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } else {
            webxCommon.showCommonAlertDailogue(this.context,"No Logs to report...", "Ok", false);
        }
    }
}
