package com.brivotro.digitization.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivotro.digitization.R;

/**
 * 文字输入页：编辑传入的 content（inputType 为 1 时只能输入数字），确定后以 RESULT_OK 返回 content。
 */
public class InputPageActivity extends Activity implements View.OnClickListener {

    public View title = null;
    public TextView title_right_text = null;
    public EditText et_content = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_page);
        title = findViewById(R.id.title);
        ((TextView) title.findViewById(R.id.titlename)).setText("编辑");
        title_right_text = title.findViewById(R.id.right_text);
        title_right_text.setText("确定");
        title_right_text.setOnClickListener(this);
        et_content = findViewById(R.id.et_content);
        if (getIntent().getIntExtra("inputType", 0) == 1) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        String content = getIntent().getStringExtra("content");
        if (content != null) {
            et_content.setText(content);
            et_content.setSelection(content.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_text) {
            Intent intent = new Intent();
            intent.putExtra("content", et_content.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
