/*
 * Draws a circular progress ring with a centred percentage and a hint line below it. The
 * constructor reads the colours and the hint from XML, then builds three Paints. setProgress
 * stores a whole-number percent and invalidates. Each onDraw turns that percent into an angle,
 * then draws the remaining track, the progress arc running clockwise from the top, and the text.
 */
package com.example.ipad.weight

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.example.ipad.R

class TaskProgressView(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {
    private lateinit var paint: Paint
    private lateinit var grayPaint: Paint
    private lateinit var textPaint: Paint

    //画笔宽度
    private val paintWidth: Float = 12F

    //圆弧平均值
    private var average: Int = 0

    private var  hintText =  "累计正确率"
    private var hintTextColor=0

    private var progressColor=0

    private var progressTextColor = 0


    init {
        // With a null context the attributes are skipped, so all three colours stay 0 and the
        // default hint is kept.
        context?.apply {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.TaskProgressView)

            // 常规文本
            hintText = typedArray.getString(R.styleable.TaskProgressView_gxq_progress_hintText) ?: hintText
            hintTextColor = typedArray.getColor(R.styleable.TaskProgressView_t_hintTextColor,Color.parseColor("#666666"))
            progressColor = typedArray.getColor(R.styleable.TaskProgressView_t_progressColor,Color.parseColor("#29BE66"))
            progressTextColor= typedArray.getColor(R.styleable.TaskProgressView_t_textColor,Color.parseColor("#F19149"))
            typedArray.recycle();
        }
        paint = Paint()
        paint.color = progressColor
        paint.strokeCap = Paint.Cap.ROUND//设置画笔的末端为圆形
        paint.style = Paint.Style.STROKE//从里到外都是空的
        paint.strokeWidth = paintWidth//圆环的宽度
        paint.isAntiAlias = true// 抗锯齿

        grayPaint= Paint()
        grayPaint.color = Color.parseColor("#33C9C9C9")
        grayPaint.strokeWidth = paintWidth/4//圆环的宽度
        grayPaint.isAntiAlias = true// 抗锯齿
        grayPaint.style = Paint.Style.STROKE//从里到外都是空的

        textPaint = Paint()
        textPaint.color=hintTextColor
        textPaint.textSize=32F
        textPaint.isAntiAlias=true
    }



    private fun onDrawGray(canvas: Canvas) {
        // For example, average 25 gives 90 degrees, so this arc starts at 0 (three o'clock) and
        // sweeps 270 back to the top, covering exactly what the progress arc leaves.
        val angle = (360 * average) / 100.0f
        // 空白部分
        if (angle < 360) {
            // Insetting by half the stroke width keeps the centred 12-pixel stroke inside the view
            // bounds.
            var rect=RectF(paintWidth/2,paintWidth/2,(width-paintWidth/2),height-(paintWidth/2))
            canvas.drawArc(
               rect,
                angle - 90,
                (360.0f - angle),
                false,
                grayPaint
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Canvas angles grow clockwise from three o'clock, so a start of 270 is the top; average
        // 25 sweeps 90 degrees to three o'clock.
        val angle = (360 * average) / 100.0f

        // 绘制空白部分
          onDrawGray(canvas)
        //绘制圆弧
        canvas.drawArc(RectF(paintWidth/2, paintWidth/2, (width-paintWidth/2), (height-paintWidth/2)),  270f,angle,false,paint)
        drawText(canvas)
    }


    /**
     * 绘制文字
     *
     * @param canvas
     */
    private fun drawText(canvas: Canvas) {
        //偏移中心点
        canvas.translate(width / 2f, height / 2f)
        textPaint.setTextSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 26f,
                resources.displayMetrics
            )
        )
        // The number is measured at 26sp and the sign at 10sp first, so that the two can be
        // centred together.
        val averageWidth = textPaint.measureText("" + average)

        // These metrics come from the 26sp size, so the hint's baseline sits 20 pixels below the
        // number's bottom.
        val fontMetrics = textPaint.fontMetrics

        textPaint.setTextSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10f,
                resources.displayMetrics
            )
        )
        val percentWidth = textPaint.measureText("%")

        //绘制数字
        textPaint.setTextSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 26f,
                resources.displayMetrics
            )
        )
        textPaint.setColor(progressTextColor)
        // For example, a number width of 40 and a sign width of 10 put the number at -25 and the
        // sign at 15, so the pair spans -25 to 25. Baseline 0 is the vertical centre after the
        // translate.
        canvas.drawText(
            "" + average, -(averageWidth + percentWidth) / 2,
            0F, textPaint
        )

        //绘制百分号
        textPaint.setTextSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10f,
                resources.displayMetrics
            )
        )
        textPaint.setColor(hintTextColor)
        canvas.drawText(
            "%", (averageWidth - (averageWidth + percentWidth) / 2),
            0f, textPaint
        )
        //设置提示文字
        val hintWidth = textPaint.measureText(hintText)

        // The hint reuses the 10sp size and hint colour left over from the sign, and is centred on
        // its own width.
        canvas.drawText(
            hintText,
            (-hintWidth / 2),
            fontMetrics.bottom + 20, textPaint
        )
    }
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The value is not range-checked, and invalidate makes the next onDraw rebuild both arcs and
     * the text from it.
     */
    fun setProgress(average: Int) {
        this.average = average
        invalidate()
    }


}
