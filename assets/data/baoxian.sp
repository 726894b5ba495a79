[baoxian0]
bulletType=0
group=-1
num=1
speed=900
degree=90
waitTime=0
groupWaitTime=0.08
duration=2
model=4
offY=-30
- end -
