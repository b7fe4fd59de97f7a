/*
 * Supplies the grid's cells for a list of FileObj records and handles taps on them. getView
 * inflates a cell once, keeps a ViewHolder in its tag, and on every call rebinds the holder to the
 * current record. Because of this, the click handler, which is set only at inflation, acts on
 * whatever record the recycled cell now shows. In selection mode a tap flips the record's selected
 * flag and keeps selectedFiles in step. Otherwise the tap opens the file, first fetching it
 * through the activity's socket client when a camera file has no cached copy.
 */
package app.filebrowser.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.text.TextKey;
import app.socket.PhotoCommands;
import app.thermal.FileObj;
import app.thermal.files.ThermalFiles;
import app.ui2.ThrottledClickListener;
import app.util.AppUtils;
import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.folder.FileListActy;
import com.mitezo.uti384h_mob.folder.FileListActy.FileItemListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.mitezo.common.util.FileUtil;

public class FileListAdapter extends BaseAdapter
{

	public Context context;
	public List<FileObj> files;
	public FileGridPanel.LoadMoreCallback fileListener;
	public boolean selectionMode;
	/**
	 * Tracks records whose selected flag was set by the tap handler; an add happens only when the
	 * flag was false, so a tap cannot enter the same record twice.
	 */
	public List<FileObj> selectedFiles = new ArrayList<FileObj>();
	public RequestOptions imageOptions = new RequestOptions();

	@Override
	public int getCount()
	{
		try
		{

			if (files == null)
			{return 0;}
			return files.size();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public Object getItem(int position)
	{
		try
		{
			// An out-of-range position is caught and yields null, and getItemId then returns 0 for
			// it.
			return files.get(position);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		try
		{
			return ((FileObj)getItem(position)).id;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View imgView=convertView;
		try
		{
			final FileObj item = (FileObj)getItem(position);
			ViewHolder holder;
			// First use of a cell: inflate it, look up its views once and keep them in a holder in
			// the tag; recycled cells skip this.
			if (imgView == null)
			{
				imgView = View.inflate(context, R.layout.file_list_item_sub, null);
				holder = new ViewHolder();
				holder.thumbnail = (ImageView)imgView.findViewById(R.id.img);
				holder.nameText = (TextView)imgView.findViewById(R.id.text);
				holder.checkBox = (CheckBox)imgView.findViewById(R.id.cb);
				holder.typeIcon = (ImageView)imgView.findViewById(R.id.img_type);
				holder.statusIcon = (ImageView)imgView.findViewById(R.id.img_status);
				imgView.setTag(holder);	

				//单个视图的点击事件
				imgView.setOnClickListener(new ThrottledClickListener(1500)
					{	

						@Override
						public void onClickAccepted(View view)
						{
							// The record is read from the tag's holder, not captured here, because
							// the cell may have been rebound to another position since this
							// listener was set.
							if(view.getTag()==null){
								return;
							}
							ViewHolder holder = (ViewHolder) view.getTag();
							if (selectionMode)
							{
								FileObj clickedFile = holder.fileRecord;
								//多选模式下，修改观察者状态
								if (clickedFile.selected)
								{
									clickedFile.selected = false;
									selectedFiles.remove(clickedFile);
								}
								else
								{
									clickedFile.selected = true;
									selectedFiles.add(clickedFile);
								}
								holder.checkBox.setChecked(holder.fileRecord.selected);	
							}
							else
							{
								//点击图片缩略图时，要判断是当前列表为内部路径还是缓存路径
								// 1.内部路径直接显示
								// 2.缓存路径，先检查是否存在缓存，再显示
								// 3.缓存路径下文件不存在，先拉取，之后才显示
								if (fileListener != null)
								{
									FileObj clickedFile = holder.fileRecord;
									// The cast assumes the callback given to the constructor is a
									// FileItemListener, and the owning activity is reached through
									// it.
									FileItemListener itemListener = (FileItemListener) fileListener;
									FileListActy acty = itemListener.owner;
									acty.selectedFile = clickedFile;
									// Random id from 1 to 100: Math.random() is in [0, 1), so 0.5
									// gives 50.0 + 1.0 = 51, and 0.999 gives 100.9, truncated to
									// 100.
									acty.pendingFileId = (int) (Math.random() * 100.0 + 1.0);
									if (clickedFile != null)
									{
										if (ThermalFiles.imgBigDir.equals(acty.currentDir))
										{
											clickedFile.localPath = clickedFile.filePath;
										}
										else
										{
											// Camera files need their saved record, keyed by
											// segmentName; without one the tap is dropped after a
											// log line.
											FileObj localRecord = RemoteReportPrefs.loadReport(acty.app, clickedFile.segmentName);
											if (localRecord == null)
											{
												Log.e("onFinish", ">>>>>>>>>fileRecord Null>>>>>>>>！");
												return;
											}
											String localPath = localRecord.localPath;
											String cachePath = localRecord.remotePath;
											clickedFile.localPath = localPath;
											clickedFile.remotePath = cachePath;
											// With no cached copy, the tap only queues one photo
											// request tagged with pendingFileId and shows a
											// loading tip; the photo is not opened here.
											if (!FileUtil.checkFileExit(cachePath))
											{
												Log.e("onFinish", ">>>>>>>>>checkFileExit false,need download first>>>>>>>>！");
												List<String> requests = new ArrayList<String>();
												requests.add(PhotoCommands.buildPhotoCommand(acty.pendingFileId, localRecord.remoteName));
												acty.showLoading(true, AppUtils.getMenuText(0, TextKey.loadingTips));
												acty.socketClient.setCommandQueue(requests);
												Log.d("onFinish", ">>>>>>>>>reqFileRunnable file>>>>>>>>" + localRecord.remoteName + "&&uId:" + clickedFile.segmentName);
												return;
											}
										}
										acty.openPhoto(clickedFile);
									}
								}
							}
						}

						@Override
						public void onClickIgnored(View view)
						{
						}

					});
			}
			else
			{
				holder = (ViewHolder) imgView.getTag();
			}

			// Runs for new and recycled cells alike; replacing the holder's record is what makes
			// later taps act on this item.
			holder.nameText.setText(item.fileName + "");
			holder.fileRecord = item;
			//单个文件分情况
			if (item.fileType == 2)
			{
				//视频
				holder.typeIcon.setVisibility(View.VISIBLE);

				// Type 2 (video) shows the type icon and loads the file through a file Uri.
				File imgFLie= new File(item.filePath);
				RequestBuilder<Drawable> imgPm= Glide.with(context).load(Uri.fromFile(imgFLie));				
				imgPm.into(holder.thumbnail);
			}
			else if (item.fileType == 1)
			{
				//图片
				holder.typeIcon.setVisibility(View.GONE);

				File imgFLie= new File(item.filePath);
				// Type 1 (image) hides the type icon and loads with imageOptions; any other type
				// shows the icon over the gray browser background.
				RequestBuilder<Drawable> params = Glide.with(context).load(imgFLie);
				params.apply(imageOptions);
				
				params.into(holder.thumbnail);
				
			}
			else 
			{
				//otherwise:set gray btn
				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.thumbnail.setBackground(context.getDrawable(R.drawable.btn_browser));
			}

			//modify check state for select mode
			holder.checkBox.setChecked(item.selected);


			// Outside selection mode the checkbox is INVISIBLE rather than GONE, so it keeps its
			// space and the cell layout does not shift.
			if(selectionMode){
				holder.checkBox.setVisibility(View.VISIBLE);
			}else{
				holder.checkBox.setVisibility(View.INVISIBLE);
			}
			// Only camera items (isRemote) carry the status icon; for others it is hidden and
			// item.exists stays as it was.
			if(!item.isRemote){
				holder.statusIcon.setVisibility(View.GONE);
				return imgView;
			}
			
			// The status icon shows only when a saved record exists and its localPath file is
			// present; a missing record, a missing file or any lookup error counts as absent.
			String uId = item.segmentName;
			boolean checkImgFile=false;
			try
			{
				FileObj localRecord=RemoteReportPrefs.loadReport(context,uId);
				if(localRecord==null){
					Log.e("onFinish", ">>>>>>>>>fileRecord Null>>>>>>>>！");
					checkImgFile=false;
				}else if(!FileUtil.checkFileExit(localRecord.localPath)){
				
				
					checkImgFile = false;
				}
				else{
					checkImgFile=true;
				}
				
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
				checkImgFile=false;
			}

			// The result is also written to the record's exists flag, so that flag is refreshed
			// each time the cell is bound.
			item.exists=checkImgFile;
			if (!checkImgFile)
			{
				holder.statusIcon.setVisibility(View.GONE);
			}
			else
			{
				holder.statusIcon.setVisibility(View.VISIBLE);
			}
			

		

			return imgView;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return imgView;
	}

	public class ViewHolder
	{
		public ImageView thumbnail;
		public ImageView typeIcon;
		public ImageView statusIcon;
		public TextView nameText;
		public CheckBox checkBox;
		public FileObj fileRecord;
	}

	public FileListAdapter(Context context, FileGridPanel.LoadMoreCallback listener)
	{		
		super();
		this.context = context;
		this.fileListener = listener;
		// Skipping both Glide caches makes each image thumbnail be read from its file again
		// whenever a cell is bound.
		imageOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
	}

}
