/*
 * Sends the share-integral request for the QR code screen. The model supplies a signature over
 * business1 and userId, and that signature is folded into the request URL. The same two values
 * travel again as POST parameters.
 */
package com.brivotro.digitization.ui.qrcode.presenter;

import com.brivotro.digitization.requester.Requester;
import com.brivotro.digitization.requester.ShareIntegralResponse;
import com.brivotro.digitization.requester.URL;
import com.brivotro.digitization.ui.main.view.MainActivity;
import com.brivotro.digitization.ui.qrcode.model.QrCode_Model;
import com.brivotro.digitization.ui.qrcode.model.QrCode_Model_Impl;
import com.brivotro.digitization.ui.qrcode.view.QrCode_View;

import org.json.JSONObject;

import rd.networkkit.RDRequestParams;

public class QrCode_Presenter {

    private QrCode_Model qr_code_Model =null;
    private QrCode_View qr_code_View = null;

    public QrCode_Presenter(QrCode_View qrCode_View){
        this.qr_code_View =qrCode_View;
        qr_code_Model = new QrCode_Model_Impl();
    }

    public void requestShareIntegral(){
        RDRequestParams params = new RDRequestParams();
        params.put("business", MainActivity.business1);
        params.put("userId", MainActivity.userId);
        // The signature and the posted parameters are built from separate reads of the same
        // MainActivity fields, so if business1 or userId changes between the two reads, the signed
        // content and the posted body differ.
        Requester.POST(URL.GETSIGNURL("/addShareIntegral",qr_code_Model.returnShareIntegral()),params,new ShareIntegralResponse() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {

            }

            @Override
            public void onFailure(Throwable throwable, String body) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
