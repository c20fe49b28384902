/*
 * Lists brochures by name and, on a tap, opens the brochure's local copy in an outside viewer,
 * downloading it first when no local copy is recorded. onBindViewHolder checks storage permission
 * and asks BrochureModel for a stored path by brochure id. With a stored path, it picks a MIME
 * type with checkMIMEType and opens a FileProvider content uri. Without one, it starts
 * DownloadFileFromURL with the server url and the id. The task copies the stream off the main
 * thread and shows percent in the progress dialog held in the adapter's pDialog field. On the main
 * thread it then records id and path in BrochureModel and opens the file the same way.
 */
package com.garletia.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.garletia.R;
import com.garletia.model.BrochureModel;
import com.garletia.utils.Constants;
import com.garletia.utils.FontManage;
import com.garletia.utils.Utils;
import com.garletia.volley.AppController;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class BrochureAdapter extends RecyclerView.Adapter<BrochureAdapter.DataObjectHolder> {
    /**
     * Each download task creates this dialog in onPreExecute and dismisses it in onPostExecute, so
     * it holds the dialog of the latest started download.
     */
    private ProgressDialog pDialog;
    private String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * The constructor replaces this empty list with the caller's reference, so rows read the
     * caller's objects directly.
     */
    private ArrayList<BrochureModel> list = new ArrayList<BrochureModel>();
    Context context;

    public BrochureAdapter(ArrayList<BrochureModel> getlist, Context context) {
        list=getlist;
        this.context = context;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tv_brochure_filename;
        ImageView img_download;
        LinearLayout relMaster;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tv_brochure_filename = (TextView) itemView.findViewById(R.id.tv_brochure_filename);
            img_download = (ImageView) itemView.findViewById(R.id.img_download);
            // The download icon is hidden on every row; the whole row, relMaster, is what takes
            // the tap.
            img_download.setVisibility(View.GONE);
            relMaster = (LinearLayout) itemView.findViewById(R.id.relMaster);
                   }
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_brochure, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        holder.tv_brochure_filename.setText(list.get(position).getBrochure_name());
        FontManage.setRobotoRegular(AppController.getContext(),holder.tv_brochure_filename);
        holder.relMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is looked up or downloaded unless Utils.checkPermission passes;
                // otherwise a toast asks the user to allow storage access.
                if(Utils.checkPermission(context)){
                    // Spaces in the stored relative url become %20 so the URL can be opened, e.g.
                    // "files/Spring Range.pdf" becomes BASE_URL + "files/Spring%20Range.pdf".
                    String newUrl = Constants.BASE_URL+list.get(position).getUrl().replace(" ", "%20");
                    BrochureModel mBrochureModel = new BrochureModel(BrochureAdapter.this.context);
                    mBrochureModel.open();
                    // The lookup is by brochure id, and the model is opened before it and closed
                    // after; an empty string means no download has been recorded for this id.
                    String getFilePath = mBrochureModel.getBrochureFilePath(list.get(position).getId());
                    mBrochureModel.close();
                    System.out.println("getFilePath"+getFilePath);


                    // Arguments go in as url then id, matching f_url[0] and f_url[1] in
                    // doInBackground.
                    if(getFilePath.equals(""))
                        new DownloadFileFromURL().execute(newUrl, list.get(position).getId());
                    else {
                        // An extension that checkMIMEType doesn't map gives "", and then the file
                        // is not opened, only reported with a toast.
                        String checkMIMEType = checkMIMEType(getFilePath);
                        if (checkMIMEType.equals(""))
                            TastyToast.makeText(context, context.getResources().getString(R.string.no_handle), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        else {
                            File file = new File(getFilePath);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The file is handed over through the FileProvider authority as a
                            // content: uri rather than as a raw file path.
                            intent.setDataAndType(FileProvider.getUriForFile(context, "com.garletia.fileprovider", file), checkMIMEType);
                            // NO_HISTORY keeps the viewer off the back stack once the user leaves
                            // it; the viewer may read the file through the content: uri.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(intent);
                        }
                    }
                }else
                    AlertManager.showToast(context, context.getResources().getString(R.string.pleaseallowreadexternalstorage));

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public String checkMIMEType(String f_url) {
        String extension = "";
        if (f_url.contains("."))
            extension = f_url.substring(f_url.lastIndexOf("."));

        if (extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".png") || extension.equalsIgnoreCase(".jpeg"))
            return "image/*";
        else if (extension.equalsIgnoreCase(".pdf"))
            return "application/pdf";
        else if (extension.equalsIgnoreCase(".mp4") || extension.equalsIgnoreCase(".mov") || extension.equalsIgnoreCase(".3gp"))
            return "video/*";
        else
            return "";
    }


    /**
     * Takes the url and the brochure id. onPostExecute reads the outcome from the localuri and id
     * fields, not from the returned value, which is always null.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String localuri = "";
        /**
         * Runs on the main thread before doInBackground and shows a horizontal 0 to 100 dialog
         * that the user can't cancel.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        String id = "";
        @Override
        protected String doInBackground(String... f_url)
        {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try
            {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // This is the size the server reports, used below as the divisor for percent.
                int lenghtOfFile = conection.getContentLength();
                // The bytes come from a second open of the url through openStream, buffered 8192
                // bytes and copied 1024 at a time.
                input = new BufferedInputStream(url.openStream(), 8192);
                // Utils.getOutputMediaFile picks the local file from the url; its path is kept in
                // localuri for onPostExecute to record and open.
                File mFile = Utils.getOutputMediaFile(f_url[0]);
                localuri = mFile.getPath();
                id = f_url[1];
                output = new FileOutputStream(mFile);
                byte data[] = new byte[1024];

                long total = 0;
                while ((count = input.read(data)) != -1)
                {
                    total += count;
                    // Percent is total*100/length, e.g. 4096 of 16384 bytes gives 25; total is a
                    // long, so total*100 stays exact on large files before the cast to int.
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            }
            catch (Exception e)
            {
                Log.e("Error: ", e.getMessage());
                // A failed or partial download leaves localuri "", so onPostExecute neither records
                // nor opens it and the next tap downloads it again.
                localuri = "";
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
            }

            return null;
        }
        protected void onProgressUpdate(String... progress)
        {
            // Progress travels as strings and is parsed back to an int here, on the main thread.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }
        @Override
        protected void onPostExecute(String file_url) {
            if (pDialog != null)
                pDialog.dismiss();
            // An empty localuri means the download failed, so only an error toast is shown and
            // nothing is recorded.
            if (localuri.equals("")) {
                TastyToast.makeText(context, context.getResources().getString(R.string.somethingwentwrong), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                return;
            }

            BrochureModel mBrochureModel = new BrochureModel(context);
            mBrochureModel.open();
            // Recording id and path lets the next tap on this row open the saved file without
            // downloading it again.
            mBrochureModel.insert(id, localuri);
            mBrochureModel.close();

            String checkMIMEType = checkMIMEType(localuri);
            if (checkMIMEType.equals(""))
                TastyToast.makeText(context, context.getResources().getString(R.string.no_handle), TastyToast.LENGTH_LONG, TastyToast.ERROR);
            else {
                File file = new File(localuri);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(context, "com.garletia.fileprovider", file), checkMIMEType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        }
    }

    public static final int progress_bar_type = 0;
}
